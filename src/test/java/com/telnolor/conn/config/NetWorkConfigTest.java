package com.telnolor.conn.config;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/** The setting app.server, through which every server address of the code is read. */
public class NetWorkConfigTest {
  private final String before = System.getProperty("app.server");

  @After
  public void restore() {
    if (before == null) System.clearProperty("app.server");
    else System.setProperty("app.server", before);
  }

  @Test
  public void aCodeAddressGoesToTheSettingWithItsPathAndQuery() {
    System.setProperty("app.server", "http://127.0.0.1:4711/");
    assertEquals("http://127.0.0.1:4711/mfs/user/ban", NetWorkConfig.server("http://203.0.113.10/mfs/user/ban"));
    assertEquals("http://127.0.0.1:4711/provider/webs/photo/uploadPhoto?x=1",
        NetWorkConfig.server("http://203.0.113.60:8081/provider/webs/photo/uploadPhoto?x=1"));
    assertEquals("http://127.0.0.1:4711", NetWorkConfig.server("https://mall.liveapp.example"));
  }

  @Test
  public void withoutTheSettingTheCodeAddressStays() {
    System.clearProperty("app.server");
    assertEquals("http://203.0.113.10/mfs/user/ban", NetWorkConfig.server("http://203.0.113.10/mfs/user/ban"));
  }
}

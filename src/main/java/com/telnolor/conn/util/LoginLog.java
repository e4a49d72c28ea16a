/*
 * Appends timestamped diagnostic lines, tagged with the last recorded uin, to text files under
 * Contants.LOGIN_OFFLINE, and can empty those files or zip one of them. writeFile formats a line
 * with initParam and appends it through writeFileSdcardFile; clearInfoForFile also deletes the zip
 * named after a log. I/O failures are printed and swallowed rather than thrown.
 */
package com.telnolor.conn.util;

import com.telnolor.conn.constant.Contants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 登录的日志类
 * 
 */
public class LoginLog
{
	public static final String APP_LOGIN = "appLogin.txt";
	public static final String NETTY = "netty.txt";
	public static final String HTTP = "http.txt";
	public static final String ENTER_ROOM = "enterRoom.txt";
	public static final String CRASH = "crash.txt";
	public static final String OFF_LINE = "offLine.txt";
	public static final String ClipSquareImageView = "ClipSquareImageView.txt";
	private static String uin;

	public static void setUin(String id)
	{
		// Ignores null, "0" and the current value, so once a uin is set it can only be replaced by
		// another nonzero id; until the first call lines show account::null.
		if (id != null && !id.equals("0") && !id.equals(uin))
		{
			uin = id;
		}
	}

	public static void writeFile(String methord, String msg, String fileName)
	{
		String filePath = Contants.LOGIN_OFFLINE;
		File f = new File(filePath);
		if (!f.exists())
		{
			f.mkdirs();
		}
		// LOGIN_OFFLINE is joined to fileName with no separator added, so it must end with one for
		// the file to land in the directory created above.
		writeFileSdcardFile(Contants.LOGIN_OFFLINE + fileName,
				initParam(methord, msg));
	}

	private static String initParam(String methord, String msg)
	{
		StringBuilder sb = new StringBuilder();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		// For uin 123, methord login and msg ok this gives the timestamp followed by
		// <-->account::123<->login::ok.
		sb.append(sdf.format(new Date(System.currentTimeMillis())) + "<-->"
				+ "account::" + uin + "<->" + methord + "::" + msg);
		return sb.toString();
	}

	public static void writeFileSdcardFile(String filePath, String strcontent)
	{
		FileWriter fw = null;
		File file = new File(filePath);
		if (!file.exists()) // 如果文件不存在，创建它
		{
			try
			{
				file.createNewFile();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		try
		{
			// Opening in append mode adds one CRLF-terminated line after any existing content.
			fw = new FileWriter(filePath, true);
			fw.write(strcontent);
			fw.write("\r\n");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (fw != null)
			{
				try
				{
					fw.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 清空指定文件中的内容
	 * 
	 * @param fileName
	 */
	public static void clearInfoForFile(String fileName)
	{
		try
		{
			String filePath = Contants.LOGIN_OFFLINE + fileName;
			// The zip name is the part before the first dot, e.g. netty.txt gives netty.zip; a
			// name starting with a dot skips the zip deletion.
			String[] zipName = fileName.split("\\.");
			if (zipName[0] != null && !zipName[0].equals(""))
			{
				String zipFilePath = Contants.LOGIN_OFFLINE + zipName[0]
						+ ".zip";
				File file = new File(zipFilePath);
				if (file.isFile() && file.exists())
				{
					file.delete();
				}
			}
			File file = new File(filePath);
			if (!file.exists())
			{
				file.createNewFile();
			}
			// Opening without append truncates the file, so the empty write leaves it at zero
			// length.
			FileWriter fileWriter = new FileWriter(file);
			fileWriter.write("");
			fileWriter.flush();
			fileWriter.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 对文件进行压缩
	 * 
	 * @param srcFilePath
	 *            压缩文件的源路径
	 * @param destFilePath
	 *            压缩后文件路径
	 */
	@SuppressWarnings("resource")
	public static void ZipFile(String srcFilePath, String destFilePath)
	{
		try
		{
			File src = new File(srcFilePath);
			File zip = new File(destFilePath);
			InputStream input = new FileInputStream(src);

			ZipOutputStream zipOut = new ZipOutputStream(
					new FileOutputStream(zip));
			// Writes a single entry named after the source file and copies its contents byte by
			// byte.
			zipOut.putNextEntry(new ZipEntry(src.getName()));
			int temp = 0;

			while ((temp = input.read()) != -1)
			{
				zipOut.write(temp);
			}
			input.close();
			zipOut.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}

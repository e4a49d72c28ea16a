package com.telnolor.audio.bbs.homepage;

import static com.telnolor.audio.bbs.homepage.P7Session.loginAs;
import static com.telnolor.audio.bbs.homepage.P7Session.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;
import com.telnolor.MyAccountAC;
import com.telnolor.R;
import com.telnolor.audio.bbs.homepage.activity.MyGiftActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The account: the bean balance, the gifts received. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

  @Test
  public void showsTheBeanBalance() {
    loginAs(10001);
    MyAccountAC activity = Robolectric.buildActivity(MyAccountAC.class).setup().get();
    TextView beans = activity.findViewById(R.id.tv_myaccount_dou);
    waitFor(() -> beans.getText().toString().startsWith("500"));
  }

  @Test
  public void listsTheGiftsReceived() {
    loginAs(10003);
    MyGiftActivity activity = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
    ListView list = activity.findViewById(R.id.target_list);
    waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    TextView nick = list.getAdapter().getView(0, null, list).findViewById(R.id.gift_row_nick);
    assertEquals("房管阿杰", nick.getText().toString());
  }
}

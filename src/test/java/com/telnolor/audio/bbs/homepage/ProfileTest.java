/*
 * Drives the profile editing screens after a chat-server login. Each test checks both the account
 * stored in World and the result handed back to the caller. Each screen gets its starting values
 * through intent extras, as its caller would pass them; the test then clicks save and waits for
 * the screen to finish, or checks a toast. Refusals show as the activity staying open and the
 * stored nick staying unchanged.
 */
package com.telnolor.audio.bbs.homepage;

import static com.telnolor.audio.bbs.HttpSession.idle;
import static com.telnolor.audio.bbs.homepage.ChatServerSession.loginAs;
import static com.telnolor.TestLogin.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.TextView;
import com.telnolor.R;
import com.telnolor.audio.bbs.activity.EditUserInfoActivity;
import com.telnolor.audio.bbs.bean.GridviewItem;
import com.telnolor.audio.bbs.homepage.activity.HomepagePhotoActivity;
import com.telnolor.audio.bbs.homepage.activity.MyNickActivity;
import com.telnolor.audio.bbs.homepage.activity.MySignatureActivity;
import com.telnolor.audio.bbs.homepage.activity.MyTagActivity;
import com.telnolor.stubs.World;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Editing the profile: nick, signature, the profile form. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

  @Test
  public void changesTheNick() throws Exception {
    loginAs(10001);
    MyNickActivity activity = Robolectric.buildActivity(MyNickActivity.class,
        new Intent().putExtra("nick", "小明")).setup().get();
    ((EditText) activity.findViewById(R.id.et_nick)).setText("明明");
    activity.findViewById(R.id.bt_nick_save).performClick();
    // The save is asynchronous; the activity finishing marks it done.
    until(activity::isFinishing);
    assertEquals("明明", World.accounts.get(10001).nick);
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    // The caller receives the new nick in the result intent.
    assertEquals("明明", shadowOf(activity).getResultIntent().getStringExtra("nick"));
  }

  @Test
  public void anEmptyNickIsRefused() {
    loginAs(10001);
    MyNickActivity activity = Robolectric.buildActivity(MyNickActivity.class,
        new Intent().putExtra("nick", "小明")).setup().get();
    ((EditText) activity.findViewById(R.id.et_nick)).setText("  ");
    // A nick of only spaces counts as empty and is refused without a request, so idle is enough.
    activity.findViewById(R.id.bt_nick_save).performClick();
    idle();
    assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
    assertFalse(activity.isFinishing());
    assertEquals("小明", World.accounts.get(10001).nick);
  }

  @Test
  public void changesTheSignature() {
    loginAs(10001);
    MySignatureActivity activity = Robolectric.buildActivity(MySignatureActivity.class,
        new Intent().putExtra("signature", "")).setup().get();
    ((EditText) activity.findViewById(R.id.et_signature)).setText("今天也要开心");
    activity.findViewById(R.id.bt_nick_save).performClick();
    // Here idle is enough for both the server save and the result intent to be in place.
    idle();
    assertEquals("今天也要开心", World.accounts.get(10001).signature);
    assertEquals("今天也要开心", shadowOf(activity).getResultIntent().getStringExtra("signature"));
  }

  @Test
  public void savesTheProfileForm() throws Exception {
    loginAs(10001);
    EditUserInfoActivity activity = Robolectric.buildActivity(EditUserInfoActivity.class,
        new Intent().putExtra("nick", "小明").putExtra("sex", 1)).setup().get();
    ((TextView) activity.findViewById(R.id.user_height)).setText("175CM");
    ((TextView) activity.findViewById(R.id.user_work)).setText("学生");
    activity.findViewById(R.id.accredition_complete).performClick();
    until(activity::isFinishing);
    // The height typed as 175CM is stored as 175, so the unit is removed on the way.
    assertEquals("175", World.profile(World.accounts.get(10001)).height);
    // The work field is stored as duty.
    assertEquals("学生", World.profile(World.accounts.get(10001)).duty);
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
  }

  @Test
  public void theServerRefusesAProfileWithoutANick() throws Exception {
    loginAs(10001);
    EditUserInfoActivity activity = Robolectric.buildActivity(EditUserInfoActivity.class,
        new Intent().putExtra("nick", "")).setup().get();
    activity.findViewById(R.id.accredition_complete).performClick();
    // The progress dialog closes when the server's refusal arrives, and the screen stays open.
    until(() -> !ShadowDialog.getLatestDialog().isShowing());
    assertFalse(activity.isFinishing());
    assertEquals("小明", World.accounts.get(10001).nick);
  }

  @Test
  public void addsACroppedPhotoToTheAlbum() throws Exception {
    loginAs(10001);
    android.os.Bundle crop = new android.os.Bundle();
    // A 40×30 bitmap passed under "data", as a crop result is.
    crop.putParcelable("data", android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888));
    HomepagePhotoActivity activity = Robolectric.buildActivity(HomepagePhotoActivity.class,
        new Intent().putExtra("photo", crop)).setup().get();
    activity.findViewById(R.id.titled_action).performClick();
    until(activity::isFinishing);
    Intent result = shadowOf(activity).getResultIntent();
    // Id 1 is the album's first photo.
    assertEquals(1, result.getIntExtra("id", 0));
    // "wh" holds width:height, 40:30 for this bitmap.
    assertEquals("40:30", result.getStringExtra("wh"));
    // The returned path is the first photo now stored in the album.
    assertEquals(result.getStringExtra("path"), World.profile(World.accounts.get(10001)).photos.get(0));
  }

  @Test
  public void theTagScreenShowsMyTagsAndOpensTheAddCellsField() {
    loginAs(10001);
    GridviewItem mine = new GridviewItem();
    mine.setName("K歌");
    java.util.ArrayList<GridviewItem> tags = new java.util.ArrayList<>(java.util.Arrays.asList(mine));
    MyTagActivity activity = Robolectric.buildActivity(MyTagActivity.class, new Intent().putExtra("item", tags)).setup().get();
    GridView grid = (GridView) activity.findViewById(R.id.tagGridview1);
    assertEquals("K歌", ((TextView) grid.getChildAt(0).findViewById(R.id.tagitem_text)).getText().toString());
    // The cell after the tags is the add cell.
    View add = grid.getChildAt(1);
    add.findViewById(R.id.tagitem_background).performClick();
    // Clicking hides the add icon and gives the input field focus.
    assertEquals(View.GONE, add.findViewById(R.id.add_tag).getVisibility());
    assertTrue(add.findViewById(R.id.input_tag).isFocused());
  }
}

/*
 * Tests writing a post: a voice clip handed over from PostTargetActivity, pictures chosen in
 * ManyPhotoActivity or taken with the camera, an event and title set in PostDetailTargetActivity,
 * and the published post stored in World.posts. The tests start by hand each activity the app asks
 * for, from the Intent captured with nextStarted, and hand results back with receiveResult, so
 * each step follows the chain the app builds. editorWithVoiceAndPicture and choosePicture put that
 * chain together for the tests that need a ready editor. After publishing, the newest World.posts
 * entry is checked for title, author, event, voice and picture.
 */
package com.telnolor.audio.bbs.activity;

import static com.telnolor.audio.bbs.AppSession.idle;
import static com.telnolor.audio.bbs.AppSession.loginAs;
import static com.telnolor.audio.bbs.AppSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.telnolor.R;
import com.telnolor.TestLogin;
import com.telnolor.audio.bbs.AppSession;
import com.telnolor.stubs.World;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Writing a post: a voice clip recorded, a picture of the phone uploaded, a title and an event, published. */
@RunWith(RobolectricTestRunner.class)
public class WritePostTest {

  static Intent nextStarted() {
    // Reads from the application's shadow, so it sees a start made by any activity, and removes
    // the Intent it returns.
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /** The editor after a recording of 6 seconds (as RecordButton hands its upload over) and a picture chosen. */
  static PostDetailTargetActivity editorWithVoiceAndPicture() throws IOException {
    PostTargetActivity record = Robolectric.buildActivity(PostTargetActivity.class).setup().get();
    // The callback takes the length in seconds and JSON with the upload path, and starts the
    // editor; the editor shows 6 as "6'".
    record.onRecordFinsh(6, "{\"path\":\"voice/10002_1.amr\"}");
    Intent toEditor = nextStarted();
    PostDetailTargetActivity editor = Robolectric.buildActivity(PostDetailTargetActivity.class, toEditor).setup().get();
    assertEquals("6'", ((TextView) editor.findViewById(R.id.yuyin_time)).getText().toString());

    // add_image starts the album, whose Intent choosePicture then takes.
    editor.findViewById(R.id.add_image).performClick();
    choosePicture(editor, "sunset.jpg");
    return editor;
  }

  /** The phone holds one picture of this name; the album that `from` opened chooses it and hands it back. */
  static void choosePicture(Activity from, String name) throws IOException {
    // A real 40x30 JPEG in the cache dir gives the album and the upload a decodable file;
    // phonePictures makes it the phone's only picture.
    File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
    AppSession.phonePictures(photo.getPath());
    Intent toAlbum = nextStarted();
    ManyPhotoActivity album = Robolectric.buildActivity(ManyPhotoActivity.class, toAlbum).setup().get();
    GridView grid = (GridView) album.findViewById(R.id.gv_photos);
    // Selects the first and only picture; tv_done then sets the album's result and finishes it,
    // which is awaited before the result is read.
    grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
    album.findViewById(R.id.tv_done).performClick();
    waitFor(album::isFinishing);
    // Handing the result back with the original Intent lets from match it to its own request.
    shadowOf(from).receiveResult(toAlbum, Activity.RESULT_OK, shadowOf(album).getResultIntent());
  }

  @Test
  public void publishesAPostThatHeadsTheList() throws IOException {
    loginAs(10002);
    PostDetailTargetActivity editor = editorWithVoiceAndPicture();
    RadioGroup events = (RadioGroup) editor.findViewById(R.id.rg_new_activity);
    // The events load asynchronously; child 1 is "#校园之星#", which the stored post records as
    // activity 17.
    waitFor(() -> events.getChildCount() == 3);
    RadioButton campus = (RadioButton) events.getChildAt(1);
    assertEquals("#校园之星#", campus.getText().toString());
    campus.performClick();
    ((TextView) editor.findViewById(R.id.edit_title)).setText("今天的晚霞特别好看");
    editor.findViewById(R.id.post_target).performClick();
    waitFor(editor::isFinishing);
    assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    // A new post is appended, so the last entry is the one just published.
    World.Post post = World.posts.get(World.posts.size() - 1);
    assertEquals("今天的晚霞特别好看", post.title);
    assertEquals(10002, post.uin);
    assertEquals(17, post.activity);
    assertEquals("voice/10002_1.amr", post.path);
    assertEquals(6, post.times);
    // The picture is uploaded before publishing, and the post keeps the path the upload returned.
    assertTrue(post.imgPath.startsWith("group1/"));
  }

  @Test
  public void aPicturePostFromThePostsTabHeadsItsListWhenDone() throws IOException {
    loginAs(10002);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.tab_target).performClick();
    // The posts tab loads its list asynchronously; the adapter must exist before publishing so the
    // refresh at the end has a list to fill.
    idle();
    ListView list = (ListView) main.findViewById(R.id.My_ListView);
    waitFor(() -> list.getAdapter() != null);
    main.findViewById(R.id.tv_publish_post).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.iv_publish_pic).performClick();
    // Draining pending work lets the dialog's album start be recorded before choosePicture takes
    // it.
    idle();
    choosePicture(main, "hills.jpg");
    // Once the album's result reaches the main screen, it starts the editor with the chosen
    // picture.
    Intent toEditor = nextStarted();
    PostDetailTargetActivity editor = Robolectric.buildActivity(PostDetailTargetActivity.class, toEditor).setup().get();
    ((TextView) editor.findViewById(R.id.edit_title)).setText("山顶的风景很美");
    editor.findViewById(R.id.post_target).performClick();
    waitFor(editor::isFinishing);
    // Passing the editor's result code and data back to the main screen makes it refresh, putting
    // the new title in row 0.
    shadowOf(main).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    waitFor(() -> "山顶的风景很美".equals(
        ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString()));
  }

  @Test
  public void theCameraAddsItsPictureToAPicturePost() throws Exception {
    loginAs(10002);
    // Type 4 with an empty "list" opens the editor for a picture post with no voice and no picture
    // yet.
    PostDetailTargetActivity editor = Robolectric.buildActivity(PostDetailTargetActivity.class,
        new Intent().putExtra("type", 4).putStringArrayListExtra("list", new ArrayList<String>())).setup().get();
    editor.findViewById(R.id.img_orperation).performClick();
    // The camera Intent carries an EXTRA_OUTPUT uri; the test writes a JPEG there as a camera app
    // would.
    Intent camera = nextStarted();
    try (OutputStream out = editor.getContentResolver().openOutputStream(
        (Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
      ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", out);
    }
    // The result data is null because the picture is already at the uri the editor chose.
    shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
    ViewGroup strip = (ViewGroup) editor.findViewById(R.id.showImage);
    // One thumbnail in the strip shows the taken picture was added.
    TestLogin.until(() -> strip.getChildCount() == 1);
    ((TextView) editor.findViewById(R.id.edit_title)).setText("刚拍的照片");
    editor.findViewById(R.id.post_target).performClick();
    TestLogin.until(editor::isFinishing);
    World.Post post = World.posts.get(World.posts.size() - 1);
    assertEquals("刚拍的照片", post.title);
    // The uploaded bytes are kept in World.files under the post's imgPath.
    assertTrue(World.files.containsKey(post.imgPath));
  }

  @Test
  public void holdingTheButtonRecordsTheVoiceAndOpensTheEditor() {
    loginAs(10002);
    // The recording needs RECORD_AUDIO; without it the press would not record.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    PostTargetActivity record = Robolectric.buildActivity(PostTargetActivity.class).setup().get();
    View button = record.findViewById(R.id.longPress_recording);
    button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    // The recorder runs on wall-clock time, so the test waits 1.5 real seconds between pressing
    // and releasing.
    long end = System.currentTimeMillis() + 1500;
    waitFor(() -> System.currentTimeMillis() > end);
    button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    waitFor(() -> shadowOf(record).peekNextStartedActivity() != null);
    Intent toEditor = nextStarted();
    assertEquals(PostDetailTargetActivity.class.getName(), toEditor.getComponent().getClassName());
    // The editor Intent carries the length as "recodeTime", at least 1 for a 1.5-second hold, and
    // the uploaded file's path as "path".
    assertTrue(toEditor.getIntExtra("recodeTime", 0) >= 1);
    byte[] voice = World.files.get(toEditor.getStringExtra("path"));
    // The stored upload must begin with the six-byte AMR header "#!AMR\n".
    assertEquals("#!AMR\n", new String(voice, 0, 6, java.nio.charset.StandardCharsets.US_ASCII));
  }

  @Test
  public void aRecordingPressedAgainAtOnceAfterATooShortOneKeepsItsOwnLength() {
    loginAs(10002);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    PostTargetActivity record = Robolectric.buildActivity(PostTargetActivity.class).setup().get();
    View button = record.findViewById(R.id.longPress_recording);
    button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    // This first press is released at once, too short to be kept.
    button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    // The second press is held 2.5 s; a length of 1 to 3 seconds shows it was timed from its own
    // press and not from the first one.
    long end = System.currentTimeMillis() + 2500;
    waitFor(() -> System.currentTimeMillis() > end);
    button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    waitFor(() -> shadowOf(record).peekNextStartedActivity() != null);
    int seconds = nextStarted().getIntExtra("recodeTime", 0);
    assertTrue("recorded " + seconds + " s in 2.5 s", seconds >= 1 && seconds <= 3);
  }

  @Test
  public void aPostWithoutATitleOrAPictureIsRefused() throws IOException {
    loginAs(10002);
    // The count before both tries, to prove neither one published.
    int before = World.posts.size();
    PostTargetActivity record = Robolectric.buildActivity(PostTargetActivity.class).setup().get();
    record.onRecordFinsh(6, "{\"path\":\"voice/10002_1.amr\"}");
    PostDetailTargetActivity noPicture = Robolectric.buildActivity(PostDetailTargetActivity.class, nextStarted())
        .setup().get();
    ((TextView) noPicture.findViewById(R.id.edit_title)).setText("只有声音的帖子");
    // A voice post with a title but no picture is refused with "请选择图片".
    noPicture.findViewById(R.id.post_target).performClick();
    idle();
    assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

    PostDetailTargetActivity editor = editorWithVoiceAndPicture();
    // With voice and picture but no title, the post is refused with "标题不能为空" and the editor stays
    // open.
    editor.findViewById(R.id.post_target).performClick();
    idle();
    assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
    assertFalse(editor.isFinishing());
    assertEquals(before, World.posts.size());
  }
}

/*
 * Exercises the settings, profile, web page bridge, media recording and version screens against
 * backend stores such as Db.users, SettingsApi and FileApi. The login helper seeds a stored user
 * and the App session fields. Each test then drives the UI with clicks and hand-delivered activity
 * results, and asserts on stored records, toasts, dialogs and started intents. Calls the web page
 * makes through its JavaScript bridge run on a separate thread and are joined before the main
 * looper is idled, so work they post to the UI thread has run before the checks. MediaStore is a
 * content provider that answers every query with one file path.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.AppTestBase;
import com.cyvovik.jiangganappcore.bean.service.AppUser;
import com.cyvovik.jiangganappcore.ui.activity.czc.ActivityFeedBack;
import com.cyvovik.jiangganappcore.ui.cusview.Album;
import com.cyvovik.jiangganappcore.ui.cusview.wheel.WheelView;
import com.cyvovik.jiangganappcore.utils.SystemSettings;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Db;
import backend.FileApi;
import backend.SettingsApi;

public class SettingsTest extends AppTestBase {

    /** A stored user, logged in the way the login screen leaves it: id, token and App.appUser. */
    private static Map<String, Object> login(String id) {
        // The returned map is the same object added to Db.users, so tests read the stored user's
        // fields, such as token, nickname or headurl, from it after the screens act.
        Map<String, Object> record = new HashMap<>();
        record.put("id", id);
        record.put("nickname", "旧昵称");
        record.put("token", "t-" + id);
        Db.users.add(record);
        App.setUserId(id);
        App.setToken("t-" + id);
        // App.appUser gets the same id and nickname as the record, so the session object and the
        // stored user agree at the start.
        App.appUser = new AppUser();
        App.appUser.setId(id);
        App.appUser.setNickname("旧昵称");
        return record;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        Map<String, Object> record = login("set1");
        // A chat account is created and logged in so logout has a chat session to end; the
        // callbacks do nothing because the outcome is checked later through getCurrentUser.
        EMChatManager.getInstance().createAccountOnServer("set1", "pw");
        EMChatManager.getInstance().login("set1", "pw", new EMCallBack() {
            @Override public void onSuccess() { }
            @Override public void onError(int code, String message) { }
            @Override public void onProgress(int progress, String status) { }
        });
        // The profile screen is opened before settings, to show that logout also finishes other
        // open screens and not only the one clicked.
        Activity profile = Robolectric.buildActivity(ActivitySettingUserInfo.class).setup().get();
        Activity setting = Robolectric.buildActivity(ActivitySetting.class).setup().get();

        setting.findViewById(R.id.btn_logout).performClick();

        assertTrue(waitFor(setting::isFinishing));
        assertEquals(ActivityLogin.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(profile.isFinishing());
        // Logout must remove the token from the stored record, not only from the App session.
        assertFalse(record.containsKey("token"));
        assertNull(EMChatManager.getInstance().getCurrentUser());
        assertEquals("", App.getLoginUserId());
    }

    @Test
    public void feedbackTextReachesTheServerAndEmptyOneIsRefused() {
        login("set2");
        ActivityFeedBack feedBack = Robolectric.buildActivity(ActivityFeedBack.class).setup().get();
        // The feedback count is taken before posting, so the new entry can be found by index even
        // if earlier tests left entries in the list.
        int before = SettingsApi.feedbacks.size();

        // Posting with the content field empty must be refused with a toast and send nothing.
        feedBack.findViewById(R.id.btn_post).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        ((EditText) feedBack.findViewById(R.id.et_content)).setText("小区路灯坏了");
        feedBack.findViewById(R.id.btn_post).performClick();
        assertTrue(waitFor(feedBack::isFinishing));
        assertEquals(before + 1, SettingsApi.feedbacks.size());
        // The new entry sits at index before, which is the old end of the list.
        Map<String, Object> sent = SettingsApi.feedbacks.get(before);
        assertEquals("小区路灯坏了", sent.get("content"));
        assertEquals("set2", sent.get("userId"));
    }

    @Test
    public void changedNickNameIsStoredAndShownAgain() {
        Map<String, Object> record = login("set3");
        ActivitySettingUserInfo profile = Robolectric.buildActivity(ActivitySettingUserInfo.class).setup().get();
        assertEquals("旧昵称", text(profile, R.id.tv_nickName));

        profile.findViewById(R.id.layout_nickName).performClick();
        // The nickname row starts ActivityRevice for a result. The same intent is used both to
        // build the editor and to hand its result back to the profile.
        Intent edit = shadowOf(profile).getNextStartedActivityForResult().intent;
        ActivityRevice revice = Robolectric.buildActivity(ActivityRevice.class, edit).setup().get();
        ((EditText) revice.findViewById(R.id.et_content)).setText("新昵称");
        revice.findViewById(R.id.btn_post).performClick();

        assertTrue(waitFor(revice::isFinishing));
        assertEquals("新昵称", record.get("nickname"));
        // Robolectric does not pass a finished activity's result back by itself, so the editor's
        // result code is delivered to the profile here.
        shadowOf(profile).receiveResult(edit, shadowOf(revice).getResultCode(), null);
        assertEquals("新昵称", text(profile, R.id.tv_nickName));
        // A freshly built profile must also show the new name, so the change has to be stored and
        // not only set on the first screen's view.
        assertEquals("新昵称", text(Robolectric.buildActivity(ActivitySettingUserInfo.class).setup().get(), R.id.tv_nickName));
    }

    @Test
    public void wrongIdCardNumberIsRefused() {
        Map<String, Object> record = login("set4");
        // 12345 has 5 digits, not the 15 or 18 the toast names, so the editor must refuse it, stay
        // open and store no idcard field.
        ActivityRevice revice = Robolectric.buildActivity(ActivityRevice.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityRevice.class).putExtra("activity_typy", 6)).setup().get();
        ((EditText) revice.findViewById(R.id.et_content)).setText("12345");
        revice.findViewById(R.id.btn_post).performClick();

        assertEquals("身份证号码长度应该为15位或18位", ShadowToast.getTextOfLatestToast());
        assertFalse(revice.isFinishing());
        assertFalse(record.containsKey("idcard"));
    }

    @Test
    public void uploadedHeadPictureUrlIsKept() throws Exception {
        Map<String, Object> record = login("set5");
        final File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40x40 JPEG is written so the picked file can be decoded and uploaded.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the picture store: the gallery's picked picture has its file path in _data
        Robolectric.setupContentProvider(MediaStore.class, "media");
        // The path must be set before the pick result is delivered, because the provider's query
        // answers with it.
        MediaStore.path = photo.getAbsolutePath();
        ActivitySettingUserInfo profile = Robolectric.buildActivity(ActivitySettingUserInfo.class).setup().get();

        profile.findViewById(R.id.layout_icon).performClick();
        // The icon row opens a dialog, and its gallery button starts the picker for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallery).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        // Any content URI under the media authority resolves through MediaStore to the JPEG's path
        // in the _data column.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));

        // The upload finishes later, so the test waits for headurl to appear on the stored record.
        assertTrue(waitFor(() -> record.get("headurl") != null));
        String url = (String) record.get("headurl");
        assertEquals(url, App.appUser.getHeadurl());
        // The URL's path is the key under which FileApi.files holds the uploaded bytes.
        assertTrue(FileApi.files.containsKey(Uri.parse(url).getPath()));
    }

    @Test
    public void unreadablePictureGivesNoScaledPicture() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // decodes as a device does
        File notAPicture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        java.nio.file.Files.write(notAPicture.toPath(), new byte[] {1, 2, 3});
        // Three bytes are not an image, so decoding fails and lessenUriImage must return null
        // instead of a bitmap.
        assertNull(ActivitySettingUserInfo.lessenUriImage(notAPicture.getPath()));
    }

    @Test
    public void userTopicsOpenBeforeTheProfileAnswers() {
        login("set7");
        App.getInstance().setUserName("set7");
        // Only create() runs, so the activity is neither started nor resumed when the topic row is
        // clicked.
        ActivityUserInfo info = Robolectric.buildActivity(ActivityUserInfo.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityUserInfo.class).putExtra("username", "set7")).create().get();
        info.findViewById(R.id.tv_topic).performClick(); // loading dialog cancelled, no answer yet
        // The started topic list must carry set7 as its user id even though the profile has not
        // answered yet.
        assertEquals("set7", shadowOf(info).getNextStartedActivity().getStringExtra(ActivityRecentTopic.USER_ID));
    }

    @Test
    public void bridgeTimePickerWritesTheChosenTimeBack() throws Exception {
        ActivityWebView web = Robolectric.buildActivity(ActivityWebView.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityWebView.class).putExtra("url", "page.html")).setup().get();
        Thread bridge = new Thread(() -> web.showTime("start")); // the page calls on the bridge's own thread
        bridge.start();
        bridge.join();
        // Idling the main looper runs the work the bridge call posted, which puts up the time
        // picker dialog read below.
        shadowOf(Looper.getMainLooper()).idle();

        // The wheel indices count from zero: year 130 from 1900 is 2030, month 5 is June, day 14
        // is the 15th, and hour 8 and minute 30 stand as they are. Together they give 2030-06-15
        // 08:30, as asserted below.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((WheelView) dialog.findViewById(R.id.year)).setCurrentItem(2030 - 1900);
        ((WheelView) dialog.findViewById(R.id.month)).setCurrentItem(5);
        ((WheelView) dialog.findViewById(R.id.day)).setCurrentItem(14);
        ((WheelView) dialog.findViewById(R.id.hour)).setCurrentItem(8);
        ((WheelView) dialog.findViewById(R.id.min)).setCurrentItem(30);
        // After the confirm, idling lets the chosen time reach the page as a javascript: URL that
        // also carries the start name passed to showTime.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("javascript:setTime('2030-06-15 08:30','start')",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void recordedVoiceIsUploadedAndItsPathGivenToThePage() throws Exception {
        // External storage is reported as mounted so the recorder can create its file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityWebView web = Robolectric.buildActivity(ActivityWebView.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityWebView.class).putExtra("url", "page.html")).setup().get();
        // gotorecord is called off the main thread, as the page's bridge would call it; joining
        // makes sure the record request exists before it is read.
        Thread bridge = new Thread(web::gotorecord);
        bridge.start();
        bridge.join();
        Intent record = shadowOf(web).getNextStartedActivityForResult().intent;
        MediaRecordActivity recorder = Robolectric.buildActivity(MediaRecordActivity.class, record).setup().get();
        recorder.findViewById(R.id.playimgview).performClick(); // start: the microphone is read at once here
        recorder.findViewById(R.id.playimgview).performClick(); // stop
        recorder.findViewById(R.id.confirmButton).performClick();
        // The recorder's result intent carries the path of the recorded file.
        File voice = new File(shadowOf(recorder).getResultIntent().getStringExtra("recordFilePath"));
        // The result is handed to the web screen by hand; the page is then expected to receive the
        // uploaded path.
        shadowOf(web).receiveResult(record, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());

        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.webView));
        assertTrue(waitFor(() -> page.getLastLoadedUrl().startsWith("javascript:setRecordPath(")));
        // The regex keeps only what lies between the quotes, so javascript:setRecordPath('/a.wav')
        // gives /a.wav, the key under which FileApi.files holds the upload.
        String path = page.getLastLoadedUrl().replaceAll("javascript:setRecordPath\\('(.*)'\\)", "$1");
        // The uploaded bytes must equal the recorded file byte for byte.
        assertArrayEquals(readAll(voice), FileApi.files.get(path));
    }

    @Test
    public void pagePictureOpensWholeInTheGallery() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // The PNG is 800 pixels wide, so the gallery check can confirm the full width of 800 is
        // shown.
        Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // These PNG bytes answer requests for the picture's server path.
        backend.on("/FreeApp/upload/img/wide.png", r -> png.toByteArray());
        ActivityWebView web = page();

        bridge(() -> web.clickimg("http://app.example:8080/FreeApp/upload/img/,wide.png"));
        // The gallery starts only after the picture is fetched, so the test waits until some
        // activity has been started.
        assertTrue(waitFor(() -> shadowOf(web).peekNextStartedActivity() != null));
        Activity gallery = Robolectric.buildActivity(ActivityGallry.class, shadowOf(web).getNextStartedActivity()).setup().get();
        // The Gallery is read as the first child of the activity's content frame.
        Gallery pictures = (Gallery) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap shown = ((BitmapDrawable) ((ImageView) pictures.getSelectedView()).getDrawable()).getBitmap();
        assertEquals(800, shown.getWidth());
        // The shown bitmap must still be usable, not recycled after being set.
        assertFalse(shown.isRecycled());
    }

    @Test
    public void pageMediaThatCannotBeHadLeavesNoDialogUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        ActivityWebView web = page();

        bridge(() -> web.clickvoice("http://app.example:8080/FreeApp/upload/yy/,none.wav")); // not on the server
        // The fetching dialog is captured now, because later dialogs replace it as the latest one.
        Dialog fetching = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> !fetching.isShowing()));

        bridge(web::takePhoto);
        Intent take = shadowOf(web).getNextStartedActivityForResult().intent;
        java.nio.file.Files.write(Album.mCurrentPhotoFile.toPath(), new byte[] {1, 2, 3}); // no picture in it
        // A successful photo result with no decodable picture must still dismiss the progress
        // dialog.
        shadowOf(web).receiveResult(take, Activity.RESULT_OK, null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        bridge(web::gotorecord); // results without their file
        // Result codes 4 and 5 are the codes these tests return from the recorder and the video
        // screen, each with an intent that has no file path; neither may leave a dialog showing.
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, 4, new Intent());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        bridge(web::toRecVideo);
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, 5, new Intent());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void closedPageTakesNoMorePictures() {
        ActivityController<ActivityWebView> page = Robolectric.buildActivity(ActivityWebView.class).setup();
        // Without a url extra the screen finishes at once; it is then taken through pause, stop
        // and destroy.
        assertTrue(page.get().isFinishing()); // no url
        page.pause().stop().destroy();

        // The broadcast is sent after destroy, and idling delivers it; no dialog may appear as a
        // result.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("fyjz.transferAlbum"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void recorderAndPlayerStopWithTheirScreen() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(SystemSettings.getFlPath(), "record");
        // A plain file at the folder's path stops the folder from being made, so the recorder must
        // finish with a toast.
        folder.createNewFile(); // a file where the recordings' folder belongs
        assertTrue(Robolectric.buildActivity(MediaRecordActivity.class).setup().get().isFinishing());
        assertEquals("无法创建录音文件", ShadowToast.getTextOfLatestToast());
        // The file is removed so the next recorder can create the folder.
        folder.delete();

        ActivityController<MediaRecordActivity> recorder = Robolectric.buildActivity(MediaRecordActivity.class).setup();
        recorder.get().findViewById(R.id.playimgview).performClick();
        // Recordings carry the newrecording prefix, and [0] takes the first match.
        File wav = folder.listFiles((dir, name) -> name.startsWith("newrecording"))[0];
        // A canonical WAV header is 44 bytes, so a larger length means audio data has been
        // written.
        assertTrue(waitFor(() -> wav.length() > 44));
        // The recording must be stopped and its header completed by the time the screen is
        // destroyed.
        recorder.pause().stop().destroy();
        try (RandomAccessFile header = new RandomAccessFile(wav, "r")) {
            // Bytes 40 to 43 hold the data chunk size in little-endian order, while readInt reads
            // big-endian, so reverseBytes is applied. For a 1044-byte file, for example, the field
            // must read 1000.
            header.seek(40);
            assertEquals(wav.length() - 44, Integer.reverseBytes(header.readInt()));
        }

        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each created player's shadow is collected, so the last one is the player the screen made
        // most recently.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Media info with a 60000 ms duration and no preparation delay lets the shadow player
        // accept this file as its data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // audioFile is a static field, so it is set before the player screen is built.
        PlayRecordActivity.audioFile = wav;
        ActivityController<PlayRecordActivity> player = Robolectric.buildActivity(PlayRecordActivity.class).setup();
        player.get().findViewById(R.id.playimgview).performClick();
        player.get().findViewById(R.id.cancelButton).performClick();
        player.pause().stop().destroy();
        // END is the state a MediaPlayer enters after release, so the screen must have released
        // its player.
        assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 1).getState());
    }

    @Test
    public void newerVersionIsDownloadedFromTheServer() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The stored version has code 2 and name 1.1, and the check must offer it for download.
        SettingsApi.version.put("versionCode", 2);
        SettingsApi.version.put("versionName", "1.1");
        SettingsApi.apk = new byte[] {'P', 'K', 3, 4};
        ActivityAppVersion check = Robolectric.buildActivity(ActivityAppVersion.class).setup().get();
        View download = check.findViewById(R.id.btn_download);

        // The version check answers later, so the test waits for the download button to become
        // visible.
        assertTrue(waitFor(() -> download.getVisibility() == View.VISIBLE));
        assertTrue(text(check, R.id.tv_version).contains("1.1"));
        download.performClick();

        assertTrue(waitFor(() -> shadowOf(check).peekNextStartedActivity() != null));
        // The started intent's data points at the saved file, whose bytes must match
        // SettingsApi.apk exactly.
        Uri installed = shadowOf(check).getNextStartedActivity().getData();
        assertArrayEquals(SettingsApi.apk, readAll(new File(installed.getPath())));
    }

    private static ActivityWebView page() {
        return Robolectric.buildActivity(ActivityWebView.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityWebView.class).putExtra("url", "page.html")).setup().get();
    }

    /** The page calls on the bridge's own thread. */
    private static void bridge(Runnable call) throws InterruptedException {
        Thread bridge = new Thread(call);
        bridge.start();
        // Joining before idling makes sure everything the call posted is already queued when the
        // main looper runs.
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] readAll(File f) {
        try {
            return java.nio.file.Files.readAllBytes(f.toPath());
        } catch (java.io.IOException e) {
            // An IOException is rethrown as an AssertionError, so callers, including lambdas, do
            // not have to declare it.
            throw new AssertionError(e);
        }
    }

    /** The device's picture store: one picture, at path. */
    public static class MediaStore extends ContentProvider {
        /**
         * The test sets this before a pick is delivered, and every query returns it.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Every query returns one row whose _data column is path, whatever the URI, projection or
         * selection.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            cursor.addRow(new Object[] {path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Writes are not supported: insert returns null, and delete and update report 0 rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}

/*
 * Drives the user flow end to end under Robolectric against a local forum server started for each
 * test on the port from server_address, with a fresh temp folder the tests inspect for uploads.
 * Robolectric does not run the screens that get started, so helpers build each screen from its
 * captured Intent and feed results back with receiveResult. waitFor polls the main looper for work
 * finished on background threads. The portrait tests also remake UserActivity from saved state
 * before results arrive, checking that results land on a screen made anew.
 */
package com.evsavo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.evsavo.common_ui.SelectPictureActivity;
import com.evsavo.common_utils.*;
import com.evsavo.user_login.LoginActivity;
import com.evsavo.user_private.*;
import com.soundcloud.android.crop.*;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import forum.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

	private File mserverFolder;
	private HttpServer mserver;

	@Before
	public void startServer() throws Exception {
		// A new folder per test keeps uploads apart, so the empty-folder and 1.jpg checks see only
		// this test's files.
		mserverFolder = Files.createTempDirectory("forum").toFile();
		// Uses the port from server_address so the app's URLs reach this server.
		mserver = ForumServer.start(Uri.parse(string(R.string.server_address)).getPort(), mserverFolder);
	}

	@After
	public void stopServer() {
		// A delay of 0 closes the server without waiting for open exchanges.
		mserver.stop(0);
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// Builds the screen straight from the given Intent, which may be null for screens that
		// read no extras.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Intent next(Activity activity) {
		// Takes one started Intent off Robolectric's record, or null when there is none, so each
		// call consumes it.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static void assertToast(int id) {
		// Only the latest toast is compared, so a check made after a newer toast fails.
		assertEquals(string(id), ShadowToast.getTextOfLatestToast());
	}

	private static LoginActivity login(String name, String password) {
		// Each call builds a new LoginActivity; accounts and the current login carry over between
		// calls only through the shared preferences.
		LoginActivity login = start(LoginActivity.class, null);
		((EditText) login.findViewById(R.id.name_editText)).setText(name);
		((EditText) login.findViewById(R.id.password_editText)).setText(password);
		// The click runs synchronously, so storage and isFinishing are settled when it returns.
		login.findViewById(R.id.login_button).performClick();
		return login;
	}

	private static UserActivity profile() {
		// In a fresh test this signs "ann" up as the first user, so her ID is 1, the userid the
		// upload tests send.
		login("ann", "secret");
		UserActivity user = start(UserActivity.class, null);
		// Runs whatever the new screen posted to the main looper before the test reads its views.
		shadowOf(Looper.getMainLooper()).idle();
		return user;
	}

	private static TextView rowContent(Activity activity, int row) {
		// Every row uses the same item_content ID, so it is looked up inside the given row's view,
		// not the whole screen.
		return (TextView) activity.findViewById(row).findViewById(R.id.item_content);
	}

	private static ImageView portrait(Activity activity) {
		return (ImageView) activity.findViewById(R.id.userportrait_layout).findViewById(R.id.item_image);
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Checks before each sleep and allows 200 rounds of 50 ms, about 10 seconds. Each round
		// idles the main looper so posted results such as onPostExecute and Handler messages get
		// run.
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue(i < 200);
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void launcherOpensLoginThenProfile() throws Exception {
		// Launched through the manifest so the real entry point is the one tested.
		MainActivity main = (MainActivity) StartApp.launch();
		main.findViewById(R.id.enter_button).performClick();
		assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
		// Logging in between the taps changes the target without recreating MainActivity, since
		// the check happens at click time.
		login("ann", "secret");
		main.findViewById(R.id.enter_button).performClick();
		assertEquals(UserActivity.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void loginSignsUpThenChecksThePassword() {
		// isFinishing tells success: false means the screen stayed open with a toast.
		assertFalse(login("ann", "").isFinishing());
		assertToast(R.string.login_empty);
		// "ann" and then "bob" are new names, so both are signed up and succeed.
		assertTrue(login("ann", "secret").isFinishing());
		assertTrue(login("bob", "other").isFinishing());
		assertFalse(login("ann", "wrong").isFinishing());
		assertToast(R.string.login_wrong);
		// The failed login for "ann" left bob's login in place.
		assertEquals("bob", GlobalConfigure.getInstance().getConfigureService().getLoginUser());
	}

	@Test
	public void profileShowsTheUserAndBackCancels() {
		UserActivity user = profile();
		assertEquals("ann", rowContent(user, R.id.username_layout).getText().toString());
		// A new user has sex 0, shown as male, and no portrait, so the default drawable shows.
		assertEquals(string(R.string.male), rowContent(user, R.id.usersex_layout).getText().toString());
		assertEquals(R.drawable.img_login, shadowOf(portrait(user).getDrawable()).getCreatedFromResId());
		assertEquals(4, ((ListView) user.findViewById(R.id.content_listView)).getAdapter().getCount());
		assertEquals(string(R.string.user_topic), ((TextView) user.findViewById(R.id.title_textView)).getText().toString());
		// Back finishes without setting a result, so the code stays RESULT_CANCELED.
		user.findViewById(R.id.back_imageView).performClick();
		assertTrue(user.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(user).getResultCode());
	}

	@Test
	public void sexChoiceIsShownAndStored() {
		UserActivity user = profile();
		user.findViewById(R.id.usersex_layout).performClick();
		Intent sexIntent = next(user);
		// The profile passes the stored sex, 0 for a new user, to the chooser.
		assertEquals(0, sexIntent.getIntExtra("sex", -1));
		UserSexActivity sex = start(UserSexActivity.class, sexIntent);
		sex.findViewById(R.id.female_radioButton).performClick();
		// The chooser's result is handed back by hand, because Robolectric does not deliver it.
		shadowOf(user).receiveResult(sexIntent, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
		assertEquals(string(R.string.female), rowContent(user, R.id.usersex_layout).getText().toString());
		// A freshly made profile reads female back from storage, so the choice was stored, not
		// only shown.
		assertEquals(string(R.string.female), rowContent(start(UserActivity.class, null), R.id.usersex_layout).getText().toString());
	}

	@Test
	public void passwordChangeAsksForLoginWithTheNewPassword() {
		UserActivity user = profile();
		user.findViewById(R.id.userpassword_layout).performClick();
		Intent changeIntent = next(user);
		ChangePasswordActivity change = start(ChangePasswordActivity.class, changeIntent);
		((EditText) change.findViewById(R.id.password_editText)).setText("new");
		// With only the first field set, the mismatch check fires and the screen stays open.
		change.findViewById(R.id.ok_button).performClick();
		assertToast(R.string.password_differ);
		assertFalse(change.isFinishing());
		((EditText) change.findViewById(R.id.confirm_editText)).setText("new");
		change.findViewById(R.id.ok_button).performClick();
		// The change screen sets only a result code, so the data is null.
		shadowOf(user).receiveResult(changeIntent, shadowOf(change).getResultCode(), null);
		// The profile answers RESULT_OK by starting the login and closing itself.
		assertEquals(LoginActivity.class.getName(), next(user).getComponent().getClassName());
		assertTrue(user.isFinishing());
		// The old password now fails and the new one works for the same account.
		assertFalse(login("ann", "secret").isFinishing());
		assertTrue(login("ann", "new").isFinishing());
	}

	@Test
	public void rowsOpenTheirPages() {
		UserActivity user = profile();
		int[] rows = {R.id.fans_layout, R.id.focus_friend_layout, R.id.focus_topic_layout, R.id.collect_post_layout, R.id.publish_post_layout, R.id.reply_post_layout};
		int[] titles = {R.string.my_fans, R.string.focus_friend, R.string.focus_topic, R.string.collect_post, R.string.publish_post, R.string.reply_post};
		// Expected URL tails: html_file plus ".html", with "?args=1" for the two pages that get
		// html_args.
		String[] pages = {"fans_list.html?args=1", "myFollowUser.html", "myTags.html", "myCollect.html", "mySpace.html?args=1", "myPost.html"};
		for (int i = 0; i < rows.length; i++) {
			user.findViewById(rows[i]).performClick();
			// next consumes each row's Intent, so every pass sees only its own row's page.
			UserPrivateActivity page = start(UserPrivateActivity.class, next(user));
			assertEquals(string(titles[i]), page.getSupportActionBar().getTitle().toString());
			WebView web = (WebView) page.findViewById(R.id.content_webView);
			assertEquals(string(R.string.server_address) + pages[i], shadowOf(web).getLastLoadedUrl());
		}
	}

	@Test
	public void logoutClearsTheLogin() {
		UserActivity user = profile();
		// The logout row is below the screen's end, so it is taken from the list's adapter.
		((ListView) user.findViewById(R.id.content_listView)).getAdapter().getView(3, null, null).performClick();
		// Position 3 is the last of the four list items counted in
		// profileShowsTheUserAndBackCancels.
		assertNull(GlobalConfigure.getInstance().getConfigureService().getLoginUser());
		// After logout the profile starts the launcher screen and closes itself.
		assertEquals(MainActivity.class.getName(), next(user).getComponent().getClassName());
		assertTrue(user.isFinishing());
	}

	/** Taps the portrait and the popup item at the given position. */
	private static Intent choose(UserActivity user, int item) {
		portrait(user).performClick();
		// The popup's content is a ListView; position 0 leads to the picture list and 1 to the
		// camera, as the portrait tests show.
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// No real row view is needed, since the position and ID carry the choice.
		menu.performItemClick(null, item, item);
		return next(user);
	}

	private static File writeJpeg(File file, int width, int height) throws Exception {
		file.getParentFile().mkdirs();
		// try-with-resources closes the file before the app reads it.
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	private static Intent pickResult(File picture) {
		// Has the same shape SelectPictureActivity returns: a one-element "realpic" list.
		return new Intent().putStringArrayListExtra("realpic", new ArrayList<String>(List.of(picture.getPath())));
	}

	/** Waits for the compression to start the crop screen. */
	private static Intent cropIntent(UserActivity user) throws Exception {
		Intent[] crop = new Intent[1];
		// The array holds the Intent the lambda took, because next consumes it and a lambda cannot
		// assign a local.
		waitFor(() -> (crop[0] = next(user)) != null);
		assertEquals(CropImageActivity.class.getName(), crop[0].getComponent().getClassName());
		return crop[0];
	}

	/** The screen as Android makes it anew after killing it. */
	private static UserActivity recreate(UserActivity user) {
		Bundle state = new Bundle();
		// Saves state as Android does before killing a screen, so the new screen has only what
		// UserActivity put in the Bundle.
		new Instrumentation().callActivityOnSaveInstanceState(user, state);
		// setup(state) builds the new screen from that Bundle.
		return Robolectric.buildActivity(UserActivity.class).setup(state).get();
	}

	/** Crops in android-crop's screen, hands its result to the screen made anew and checks the upload. */
	private void cropAndUpload(UserActivity user) throws Exception {
		Intent crop = cropIntent(user);
		CropImageActivity cropper = start(CropImageActivity.class, crop);
		// Done does nothing until the crop area is ready, so it is pressed until the screen closes.
		waitFor(() -> cropper.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick() && cropper.isFinishing());
		user = recreate(user);
		// The crop result goes to the remade screen, not the one that started the crop.
		shadowOf(user).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		waitFor(() -> string(R.string.upload_portrait_ok).equals(ShadowToast.getTextOfLatestToast()));
		// The test expects the upload as 1.jpg, under ann's ID.
		java.awt.image.BufferedImage stored = ImageIO.read(new File(mserverFolder, "1.jpg"));
		// Both pictures used are not square, so equal sides show that the cropped image was sent,
		// not the raw picture.
		assertEquals(stored.getWidth(), stored.getHeight());
		String kept = GlobalConfigure.getInstance().getStorageService().getUserInfo("ann").userPortrait;
		// The kept portrait is the copy in the app's files folder.
		assertEquals(new File(user.getFilesDir(), "save_portrait_cut").getPath(), kept);
		// A newly made profile shows a loaded image instead of the default drawable.
		assertNotEquals(R.drawable.img_login, shadowOf(portrait(start(UserActivity.class, null)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void pictureBecomesThePortrait() throws Exception {
		// 3000x2000 is over MAX_SIDE, so compression must scale it; putting it under DCIM/a makes
		// the folder walk recurse.
		File picture = writeJpeg(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "a/b.jpg"), 3000, 2000);
		UserActivity user = profile();
		Intent pick = choose(user, 0);
		// The gallery route asks for a single picture.
		assertEquals(1, pick.getIntExtra("MAX_IMAGES", 0));
		SelectPictureActivity select = start(SelectPictureActivity.class, pick);
		((ListView) ((ViewGroup) select.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
		// This is the only picture written, so it is at position 0.
		assertEquals(picture.getPath(), shadowOf(select).getResultIntent().getStringArrayListExtra("realpic").get(0));
		shadowOf(user).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		cropAndUpload(user);
		// compress_file.jpg is the scaled copy: 3000 wide gives sample size 4, so 750 pixels.
		assertTrue(ImageIO.read(new File(user.getFilesDir(), "compress_file.jpg")).getWidth() <= 1024);
	}

	/** The device's media scanner, which Android 15 asks about a camera's file output: it keeps the file's Uri. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Answers any call by wrapping the given path in a file Uri under EXTRA_STREAM, so the
		 * file keeps its own path.
		 */
		@Override public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		@Override public boolean onCreate() { return true; }
		/**
		 * The remaining operations are unused here and return empty values.
		 */
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
	}

	@Test
	public void cameraPhotoBecomesThePortrait() throws Exception {
		// Registered under the MediaStore authority so calls made to that authority reach this
		// provider.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		UserActivity user = profile();
		Intent camera = choose(user, 1);
		// The camera route starts an image-capture Intent with an output Uri.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Stands in for the camera app by writing a JPEG to the Uri the app named.
		writeJpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 200, 300);
		// The screen is remade before the result, checking that the output path survives in saved
		// state.
		user = recreate(user);
		// The camera returns no data, so the app must use the file it named.
		shadowOf(user).receiveResult(camera, Activity.RESULT_OK, null);
		cropAndUpload(user);
	}

	@Test
	public void portraitErrorsKeepTheOldPortrait() throws Exception {
		UserActivity user = profile();
		// A dead link stands where the app's pictures folder goes.
		File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "com.evsavo");
		// A link into /dev/null can never be a folder, so the app cannot make its pictures folder
		// there.
		Files.createSymbolicLink(pictures.toPath(), new File("/dev/null/x").toPath());
		// The camera route gives up before starting anything and shows deal_portrait_error.
		assertNull(choose(user, 1));
		assertToast(R.string.deal_portrait_error);
		Intent pick = choose(user, 0);
		// A picture path that does not exist makes the copy step fail.
		shadowOf(user).receiveResult(pick, Activity.RESULT_OK, pickResult(new File("/no/picture.jpg")));
		waitFor(() -> string(R.string.crop_copy_error).equals(ShadowToast.getTextOfLatestToast()));
		// A valid picture still fails while the dead link is in place, this time with
		// deal_portrait_error.
		Intent good = pickResult(writeJpeg(new File(user.getCacheDir(), "p.jpg"), 50, 50));
		shadowOf(user).receiveResult(pick, Activity.RESULT_OK, good);
		waitFor(() -> string(R.string.deal_portrait_error).equals(ShadowToast.getTextOfLatestToast()));
		// Removing the link lets the same picture reach the crop screen.
		pictures.delete();
		shadowOf(user).receiveResult(pick, Activity.RESULT_OK, good);
		Intent crop = cropIntent(user);
		File cut = new File(Crop.getOutput(crop).getPath());
		// One byte over MAX_PORTRAIT_SIZE fails CheckPortraitSize.
		Files.write(cut.toPath(), new byte[(int) Utils.MAX_PORTRAIT_SIZE + 1]);
		// The oversized crop is rejected at once, and the empty server folder shows nothing was
		// sent.
		shadowOf(user).receiveResult(crop, Activity.RESULT_OK, null);
		assertToast(R.string.deal_portrait_error);
		assertEquals(0, mserverFolder.list().length);
		// With the server stopped, a valid crop makes the upload report UPLOAD_FAIL.
		mserver.stop(0);
		writeJpeg(cut, 50, 50);
		shadowOf(user).receiveResult(crop, Activity.RESULT_OK, null);
		waitFor(() -> string(R.string.upload_portrait_fail).equals(ShadowToast.getTextOfLatestToast()));
		// None of the failures replaced the default portrait.
		assertEquals(R.drawable.img_login, shadowOf(portrait(user).getDrawable()).getCreatedFromResId());
	}
}

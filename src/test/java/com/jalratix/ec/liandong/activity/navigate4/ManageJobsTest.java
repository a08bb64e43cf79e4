/*
 * Robolectric tests walk a manager through the estates they manage: each row's menu, an estate's
 * messages and activities, publishing both with photos, the customer registration list with its
 * search, and the arrival confirmation. Native graphics mode makes Bitmap.compress write real JPEG
 * bytes, which the uploads and the served image checks depend on. Gallery is registered as the
 * "media" content provider and holds the photos album() creates, and addFromAlbum and
 * addFromCamera drive the pickers. Robolectric records a finished screen's result but does not
 * deliver it, so returnTo hands each result back. api and session call the server directly as
 * another client, both to seed registrations and to check what it stored, while mine, sheet,
 * answer and pullUp come from MineJobsTest.
 */
package com.jalratix.ec.liandong.activity.navigate4;

import static com.jalratix.ec.liandong.activity.navigate4.MineJobsTest.answer;
import static com.jalratix.ec.liandong.activity.navigate4.MineJobsTest.mine;
import static com.jalratix.ec.liandong.activity.navigate4.MineJobsTest.pullUp;
import static com.jalratix.ec.liandong.activity.navigate4.MineJobsTest.sheet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalratix.ec.liandong.Host;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.SelectPhotoActivity;
import com.jalratix.ec.liandong.activity.navigate1.AnalyticalActivity;
import com.jalratix.ec.liandong.activity.navigate2.HousesDetailActivity;
import com.jalratix.ec.liandong.bean.CunstomerRegist;
import com.jalratix.ec.liandong.bean.EstateBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Estate management from the Mine tab (我负责的楼盘): the row menu, an estate's messages and
 * activities, publishing both with photos from the album and the camera, customer registrations
 * and the arrival confirmation, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManageJobsTest {

	@Before
	public void setUp() {
		// the device's shared storage, where the camera saves its shots
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The server runs only for one test, on Host.PORT.
		Host.startServer();
	}

	@After
	public void tearDown() {
		Host.stopServer();
	}

	/** Logs in as 13800000001 (manager of estates 1 and 2) and opens 我负责的楼盘. */
	private static Activity manages() {
		Activity main = mine("13800000001");
		// lay_manageest opens the list of managed estates, which the assertion checks before any
		// test relies on it.
		Host.click(main, R.id.lay_manageest);
		Activity manages = Host.next();
		assertTrue(manages instanceof MyManagesActivity);
		return manages;
	}

	/** Picks an entry of the first estate's row menu and returns the screen it opens. */
	private static Activity menu(Activity manages, int which) {
		ListView list = (ListView) manages.findViewById(R.id.pullListView);
		// Position 0 of the list is a header, so the first estate sits at adapter position 1;
		// subtracting the first visible position turns that into a child index, e.g. child 1 when
		// the list is scrolled to the top.
		list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.openManage).performClick();
		Host.settle();
		// The menu entries, by index, open activities (0), messages (1), the analysis screen (2)
		// and registrations (3).
		sheet(which);
		return Host.next();
	}

	private static void back(Activity screen) {
		screen.finish();
		Host.next();
	}

	private static String texts(Activity screen) {
		return String.join("|", Host.texts(screen));
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
		Host.settle();
	}

	/** Hands what a finished screen set as its result back to the screen that asked for it. */
	private static void returnTo(Activity caller, Intent request, Activity finished) {
		// receiveResult calls the caller's onActivityResult with the request's code and the
		// finished screen's code and data; settle lets the caller act on it.
		shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		Host.settle();
	}

	/** A call to the stand-in server as another client would make it; returns the JSON answer. */
	private static JsonObject api(String method, String path, String session, String body) throws Exception {
		// The session header is sent only when given, and a body only when given; the body is
		// written before the response is read. HttpURLConnection throws on an error status, so a
		// refused call fails the test instead of returning JSON.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + "/ld/" + path).openConnection();
		c.setRequestMethod(method);
		if (session != null) {
			c.setRequestProperty("session", session);
		}
		if (body != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = c.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	/**
	 * The host's photo library (the MediaStore images the device's media provider holds): photos put
	 * there, and files its media scan is asked about (a camera's file: output), as rows.
	 */
	public static class Gallery extends ContentProvider {
		/**
		 * The library's contents: index i holds the path whose content Uri ends in i + 1.
		 */
		private final List<String> paths = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			// Rows come newest first: after album0.jpg and album1.jpg are put in, the cursor lists
			// album1 then album0.
			for (int i = paths.size() - 1; i >= 0; i--) {
				cursor.addRow(new Object[] {paths.get(i)});
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			paths.add(values.getAsString(MediaStore.Images.Media.DATA));
			// The Uri ends in the 1-based position of the new path, e.g. .../1 for the first
			// photo, which openFile maps back.
			return Uri.withAppendedPath(uri, String.valueOf(paths.size()));
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// A scan request records the scanned path and answers with the images Uri for it in
			// EXTRA_STREAM; other calls get an empty Bundle.
			if (MediaStore.SCAN_FILE_CALL.equals(method)) {
				paths.add(arg);
				out.putParcelable(Intent.EXTRA_STREAM,
						Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(paths.size())));
			}
			return out;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// The last Uri segment n selects paths[n - 1], so only Uris made by insert or call
			// here can be opened.
			File file = new File(paths.get(Integer.parseInt(uri.getLastPathSegment()) - 1));
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
		}

		@Override
		public String getType(Uri uri) {
			// Every row is reported as a JPEG.
			return "image/jpeg";
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A small real JPEG file. */
	private static File photo(File file, int color) throws Exception {
		// A 64×48 bitmap filled with one colour, written at JPEG quality 90; parent folders are
		// made first so the stream can be opened.
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** Puts photos into the host's photo library (its media provider). */
	private static void album(int... colors) throws Exception {
		// Registering under the "media" authority makes MediaStore Uris resolve to this Gallery;
		// each colour becomes cacheDir/album<i>.jpg, e.g. album(RED, GREEN) puts album0 at .../1
		// and album1 at .../2.
		Gallery gallery = Robolectric.buildContentProvider(Gallery.class).create("media").get();
		for (int i = 0; i < colors.length; i++) {
			File file = photo(new File(Host.app().getCacheDir(), "album" + i + ".jpg"), colors[i]);
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
			gallery.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
	}

	/** Adds photos through the screen's AddImageFragment from the album: its first rows. */
	private static void addFromAlbum(Activity release, int add, int rows) {
		Host.click(release, add);
		// Sheet entry 0 is the album; the request Intent is taken before Host.next so its request
		// code can later go back through returnTo.
		sheet(0);
		Intent request = shadowOf(release).getNextStartedActivityForResult().intent;
		Activity picker = Host.next();
		assertTrue(picker instanceof SelectPhotoActivity);
		GridView grid = (GridView) picker.findViewById(R.id.gridview);
		for (int i = 0; i < rows; i++) {
			// Rows 0 to rows - 1 of the grid are picked, then right confirms the choice.
			grid.performItemClick(grid.getChildAt(i), i, i);
		}
		Host.click(picker, R.id.right);
		Host.next();
		returnTo(release, request, picker);
	}

	/** Adds a photo with the camera (the host's camera app saves a shot to the output it is given). */
	private static void addFromCamera(Activity release) throws Exception {
		((ViewGroup) release.findViewById(R.id.add_lay)).getChildAt(0).performClick();
		// The first child of add_lay is the add tile; sheet entry 1 chooses the camera.
		Host.settle();
		sheet(1);
		Intent request = shadowOf(release).getNextStartedActivityForResult().intent;
		Activity single = Host.next();
		assertTrue(single instanceof SingleImageActivity);
		// The image screen starts the camera itself; the test plays the camera app by writing a
		// blue JPEG to the EXTRA_OUTPUT Uri.
		Intent camera = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.BLUE);
		try (OutputStream out = Host.app().getContentResolver().openOutputStream(output)) {
			shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// RESULT_OK with no data, as a camera that saved to the given output returns; settle lets
		// the screen load the shot before right confirms it.
		shadowOf(single).receiveResult(camera, Activity.RESULT_OK, null);
		Host.settle();
		Host.click(single, R.id.right);
		Host.next();
		returnTo(release, request, single);
	}

	/** The uploaded images of a record, fetched back from the URLs the server gives. */
	private static void assertImagesServed(JsonArray imgs, int count) throws Exception {
		// The count must match first; each URL must then answer 200 with an image/jpeg content
		// type.
		assertEquals(count, imgs.size());
		for (int i = 0; i < imgs.size(); i++) {
			HttpURLConnection c = (HttpURLConnection) new URL(imgs.get(i).getAsJsonObject().get("ImgUrl").getAsString())
					.openConnection();
			assertEquals(200, c.getResponseCode());
			assertEquals("image/jpeg", c.getContentType());
		}
	}

	@Test
	public void managedEstatesAndEachRowsMenu() {
		Activity manages = manages();
		assertTrue(texts(manages), texts(manages).contains("天河锦绣华庭") && texts(manages).contains("体育西时代公馆"));
		ListView list = (ListView) manages.findViewById(R.id.pullListView);
		// Item 1 is the first estate, position 0 being the header; its id is what each menu screen
		// should receive.
		String estId = ((EstateBean) list.getAdapter().getItem(1)).getEstId();

		Activity acts = menu(manages, 0);
		assertTrue(acts instanceof StatisticActivity);
		assertEquals("活动", acts.getIntent().getStringExtra("type"));
		assertEquals(estId, acts.getIntent().getStringExtra("estid"));
		back(acts);
		Activity infos = menu(manages, 1);
		assertEquals("消息", infos.getIntent().getStringExtra("type"));
		back(infos);
		assertTrue(menu(manages, 2) instanceof AnalyticalActivity);
		// The analysis screen is left with Host.next only, not finished through back.
		Host.next();
		Activity regists = menu(manages, 3);
		assertTrue(regists instanceof RegistManageActivity);
		assertEquals(estId, regists.getIntent().getStringExtra("estid"));
		back(regists);

		// The row click uses position 1, the first estate, and opens its detail with the same
		// estid.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Activity detail = Host.next();
		assertTrue(detail instanceof HousesDetailActivity);
		assertEquals(estId, detail.getIntent().getStringExtra("estid"));
	}

	@Test
	public void estateMessagesAndActivitiesWithThePublishButton() {
		Activity statistic = menu(manages(), 1);
		String shown = texts(statistic);
		assertTrue(shown, shown.contains("天河锦绣华庭") && shown.contains("锦绣华庭三期加推"));
		Host.click(statistic, R.id.analymanager);
		Activity release = Host.next();
		assertTrue(release instanceof ReleaseInfoActivity);
		// Publishing from the messages screen of the first managed estate passes its id "1".
		assertEquals("1", release.getIntent().getStringExtra("EstId"));
		back(release);

		Host.click(statistic, R.id.actText);
		shown = texts(statistic);
		// The activities tab replaces the message list, so the message title is gone and
		// publishing now opens the activity form.
		assertTrue(shown, shown.contains("锦绣华庭认筹送家电") && !shown.contains("锦绣华庭三期加推"));
		Host.click(statistic, R.id.analymanager);
		assertTrue(Host.next() instanceof ReleaseActActivity);
	}

	@Test
	public void publishesAMessageWithAlbumAndCameraPhotos() throws Exception {
		album(Color.RED, Color.GREEN);
		Activity statistic = menu(manages(), 1);
		Host.click(statistic, R.id.analymanager);
		Activity release = Host.next();

		Host.click(release, R.id.right);
		// The title is checked before the content, so each toast names the first empty field.
		assertEquals("消息标题不能为空", Host.toast());
		type(release, R.id.eTitle, "锦绣华庭样板房开放");
		Host.click(release, R.id.right);
		assertEquals("消息内容不能为空", Host.toast());
		Host.click(release, R.id.back);
		// Answering the leave-confirmation with the negative button keeps the half-filled form
		// open.
		answer(null, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(!release.isFinishing());
		type(release, R.id.eContent, "本周六起样板房对外开放。");
		Host.click(release, R.id.type_lay);
		// Type entry 1 is stored on the server as 佣金政策.
		sheet(1);
		addFromAlbum(release, R.id.addImg, 2);
		// Two photos from the album plus one from the camera give the three images checked below.
		addFromCamera(release);

		Host.click(release, R.id.right);
		Activity after = Host.next();
		assertTrue(after instanceof StatisticActivity);
		assertTrue(texts(after), texts(after).contains("锦绣华庭样板房开放"));
		// The newest message is first in the server's list for estate 1, so index 0 is the one
		// just published.
		JsonObject info = api("GET", "Info?EstId=1", null, null).getAsJsonArray("Data").get(0).getAsJsonObject();
		assertEquals("锦绣华庭样板房开放", info.get("InfoTitle").getAsString());
		assertEquals("佣金政策", info.get("InfoType").getAsString());
		assertImagesServed(info.getAsJsonArray("InfoImgs"), 3);
	}

	@Test
	public void publishesAnActivityWithDatesPrizesAndAPhoto() throws Exception {
		album(Color.RED);
		Activity statistic = menu(manages(), 0);
		Host.click(statistic, R.id.analymanager);
		Activity release = Host.next();
		assertTrue(release instanceof ReleaseActActivity);

		type(release, R.id.eTitle, "周末暖场活动");
		type(release, R.id.eContent, "到场即送精美礼品。");
		Host.click(release, R.id.right);
		assertEquals("请选择开始时间", Host.toast());
		// Start and end pickers are each opened and confirmed with their starting values, which
		// satisfies the required start time.
		for (int lay : new int[] {R.id.start_lay, R.id.end_lay}) {
			Host.click(release, lay);
			PopupWindow picker = shadowOf(Host.app()).getLatestPopupWindow();
			picker.getContentView().findViewById(R.id.commit_pick).performClick();
			Host.settle();
		}
		Host.click(release, R.id.check_act);
		// The cash prize is sent as the string "500", which the server returns unchanged.
		type(release, R.id.cash, "500");
		addFromAlbum(release, R.id.addImg, 1);

		Host.click(release, R.id.right);
		Activity after = Host.next();
		assertTrue(after instanceof StatisticActivity);
		assertTrue(texts(after), texts(after).contains("周末暖场活动"));
		JsonObject act = api("GET", "Activity?EstId=1", null, null).getAsJsonArray("Data").get(0).getAsJsonObject();
		assertEquals("500", act.get("CashPrizes").getAsString());
		assertImagesServed(act.getAsJsonArray("ActImgs"), 1);
	}

	@Test
	public void customerRegistrationsPageAndSearchByNameOrPhone() throws Exception {
		String session = session("100002");
		// Twenty-one registrations for estate 1 (customers 10 to 30) are seeded as staff 100002
		// before the screen opens.
		for (int i = 10; i < 31; i++) {
			JsonObject r = api("POST", "Regist", session, "{\"EstId\":\"1\",\"CustomerName\":\"客户" + i
					+ "\",\"CustomerMobile\":\"137000000" + i + "\"}");
			assertEquals(r.toString(), "200", r.get("RCode").getAsString());
		}
		Activity regists = menu(manages(), 3);
		ListView list = (ListView) regists.findViewById(R.id.listView);
		// The first page shows 20; pulling up loads the rest, 24 in all, so the server held three
		// other registrations for estate 1.
		assertEquals(20, rows(list).size());
		pullUp(list);
		assertEquals(24, rows(list).size());

		type(regists, R.id.input, "吴");
		// The search runs only after typing pauses, so the test polls until the list changes.
		await(() -> rows(list).size() == 1);
		assertEquals("吴先生", rows(list).get(0).getCustomerName());
		type(regists, R.id.input, "13700000012");
		// Searching by phone must first replace the previous name result before the new row is
		// read.
		await(() -> rows(list).size() == 1 && !rows(list).get(0).getCustomerName().equals("吴先生"));
		assertEquals("客户12", rows(list).get(0).getCustomerName());
		// Adapter position 1 is the first registration, after the header.
		TextView status = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.sured);
		assertEquals("审核中", status.getText().toString());   // a pending filing
		type(regists, R.id.input, "无此客户");
		await(() -> rows(list).isEmpty());
		// An empty result shows nullText and hides the list; cancel brings back the first page of
		// 20.
		assertTrue(regists.findViewById(R.id.nullText).isShown() && !list.isShown());
		Host.click(regists, R.id.cancel);
		assertEquals(20, rows(list).size());
		assertTrue(list.isShown());
	}

	@Test
	public void confirmsACustomersArrival() throws Exception {
		Activity regists = menu(manages(), 3);
		ListView list = (ListView) regists.findViewById(R.id.listView);
		int row = 0;
		// The loop finds the customer's index in rows(), which is one less than its adapter
		// position.
		while (!"吴先生".equals(rows(list).get(row).getCustomerName())) {
			row++;
		}
		// Scrolling to the row and idling the main looper lays it out so its child view exists;
		// the child index is its position minus the first visible position.
		list.setSelection(row + 1);
		shadowOf(Looper.getMainLooper()).idle();
		list.getChildAt(row + 1 - list.getFirstVisiblePosition()).findViewById(R.id.sureBtn).performClick();
		Host.settle();
		// The confirmation is started for a result, so its request Intent is kept for returnTo.
		Intent request = shadowOf(regists).getNextStartedActivityForResult().intent;
		Activity confirm = Host.next();
		assertTrue(confirm instanceof Regist2FieldActivity);
		assertTrue(texts(confirm), texts(confirm).contains("吴先生|客户电话|1391****005"));
		Host.click(confirm, R.id.commit);
		// Committing without an arrival type is refused; v1 in the type selector supplies one.
		assertEquals("请选择到场方式", Host.toast());
		Host.click(confirm, R.id.type_select_lay);
		Host.click(confirm, R.id.v1);
		Host.click(confirm, R.id.commit);
		assertEquals("确认成功", Host.toast());
		Host.next();
		returnTo(regists, request, confirm);
		// The returned result makes the list show the new status in the same row.
		assertEquals("到场确认", rows(list).get(row).getRegStatus());
		// Checked on the server with manager 100001's session, only after the UI steps are done.
		JsonObject held = api("GET", "EstRegist?estId=1&searhKey=13912340005", session("100001"), null);
		assertEquals("到场确认", held.getAsJsonArray("Data").get(0).getAsJsonObject().get("RegStatus").getAsString());
	}

	/** A session of a staff member logged in elsewhere (a new one supersedes the app's). */
	private static String session(String staffNo) throws Exception {
		// Logs in with the staff number and password and returns Data.Session.
		return api("POST", "Login", null, "{\"StaffNo\":\"" + staffNo + "\",\"StaffPwd\":\"123456\"}")
				.getAsJsonObject("Data").get("Session").getAsString();
	}

	/** The registrations a list shows. */
	private static List<CunstomerRegist> rows(ListView list) {
		List<CunstomerRegist> out = new ArrayList<>();
		// Positions 0 and count - 1 are skipped as header and footer, e.g. an adapter count of 22
		// yields 20 registrations.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			out.add((CunstomerRegist) list.getAdapter().getItem(i));
		}
		return out;
	}

	/** Lets the app run until the screen shows what is awaited (the search waits for a pause in typing). */
	private static void await(java.util.function.BooleanSupplier shown) throws InterruptedException {
		// Polls up to 200 times at 50 ms, about ten seconds, settling the app each time; on
		// timeout it returns quietly and the next assertion fails.
		for (int i = 0; i < 200 && !shown.getAsBoolean(); i++) {
			Thread.sleep(50);
			Host.settle();
		}
	}
}

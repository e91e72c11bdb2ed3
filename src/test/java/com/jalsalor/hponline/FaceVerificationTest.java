package com.jalsalor.hponline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.idcard.Demo;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.OtherMoreActivity;
import com.jalsalor.hponline.activities.more.CameraActivity;
import com.jalsalor.hponline.activities.more.CameraVideoActivity;
import com.jalsalor.hponline.activities.more.FaceRecognitionActivity;
import com.jalsalor.hponline.activities.more.FaceTypeSelectionActivity;
import com.jalsalor.hponline.activities.more.FaceVerResultActivity;
import com.jalsalor.hponline.activities.more.FaceVerificationActivity;
import com.jalsalor.hponline.common.constants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import backend.StandInServer;

/** Face verification: type, SMS check, ID card pictures read by the OCR stand-in, form, video, results. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FaceVerificationTest.PictureCamera.class)
public class FaceVerificationTest {

	/** Robolectric's camera, handing out the pictures a test gives it (it has none of its own). */
	@Implements(Camera.class)
	public static class PictureCamera extends ShadowCamera {
		/**
		 * Static and shared across tests, so each test clears it first. poll() on an empty queue
		 * returns null, which then goes to the callback.
		 */
		static final Deque<byte[]> pictures = new ArrayDeque<byte[]>();
		@RealObject
		Camera camera;

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback jpeg) {
			// Only the JPEG callback is served; shutter and raw callbacks are ignored.
			if (jpeg != null)
				jpeg.onPictureTaken(pictures.poll(), camera);
		}
	}

	@Test
	public void userWalksTheFlowAndTheResultScreenListsTheVerification() throws Exception {
		StandInServer server = AppHost.server();
		StandInServer.reset();
		// The queue is static, so pictures left from another test would be taken first.
		PictureCamera.pictures.clear();
		MainTabActivity tabs = AppHost.launch();
		AppHost.login("13800000001", "invest123");
		tabs.findViewById(R.id.more).performClick();
		OtherMoreActivity more = (OtherMoreActivity) AppHost.showCurrentTab(tabs);

		more.findViewById(R.id.rel_face_recognition).performClick();
		FaceTypeSelectionActivity types = (FaceTypeSelectionActivity) open(more, FaceTypeSelectionActivity.class);
		ListView list = (ListView) types.findViewById(R.id.listview);
		// Two verification types are offered.
		assertEquals(2, list.getAdapter().getCount());
		String row = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.desc)).getText().toString();
		// The row's description is filled in, and no literal "msgs" is left in it.
		assertTrue(row, row.contains("请准备好本人二代身份证") && !row.contains("msgs"));
		list.performItemClick(null, 0, 0);
		FaceRecognitionActivity notice = (FaceRecognitionActivity) open(types, FaceRecognitionActivity.class);
		notice.findViewById(R.id.btn_next).performClick();
		FaceVerificationActivity face = (FaceVerificationActivity) open(notice, FaceVerificationActivity.class);
		assertTrue("OCR authorised over HTTPS", FaceVerificationActivity.valid);

		// 1: the code sent to the user's phone
		face.findViewById(R.id.btn_get_code).performClick();
		AppHost.idle(2);
		((EditText) face.findViewById(R.id.et_password)).setText(server.lastCaptcha("13800000001"));
		face.findViewById(R.id.btn_next).performClick();
		AppHost.idle(2);

		// 2: both sides of the card, through the camera; a front whose name can't be read is refused
		PictureCamera.pictures.add(card("NAME=\nSEX=女\nNUM=110101198001011234"));
		PictureCamera.pictures.add(card("issue=北京市公安局东城分局\nperiod=2015.01.01-2035.01.01"));
		PictureCamera.pictures.add(card("NAME=张投资\nSEX=女\nFOLK=汉\nBIRTHDAY=1980年01月01日\n"
				+ "ADDRESS=北京市东城区东长安街1号\nNUM=110101198001011234"));
		photograph(face, R.id.layout_z);
		photograph(face, R.id.layout_f);
		// the card is read and uploaded on a thread of the screen's own: wait for its answer
		face.findViewById(R.id.btn_next).performClick();
		// waitFor polls because the reading runs on the screen's own thread, which idling the main
		// looper alone does not wait for.
		ProductListTest.waitFor(() -> "身份证正面解析错误,请保证清晰与正确".equals(ShadowToast.getTextOfLatestToast()));
		// Retakes the front, which now takes the readable picture still queued.
		photograph(face, R.id.layout_z);
		face.findViewById(R.id.btn_next).performClick();
		ProductListTest.waitFor(() -> face.findViewById(R.id.edit_name) != null
				&& ((EditText) face.findViewById(R.id.edit_name)).getText().length() > 0);
		EditText name = (EditText) face.findViewById(R.id.edit_name);

		// 3: the form shows what the engine read; an empty name is refused
		assertEquals("张投资", name.getText().toString());
		assertEquals("110101198001011234", ((EditText) face.findViewById(R.id.edit_idcardno)).getText().toString());
		assertEquals("2015.01.01-2035.01.01", ((EditText) face.findViewById(R.id.edit_validity_period)).getText().toString());
		// RadioButton_w must be checked because the card reads SEX=女.
		assertTrue(((RadioButton) face.findViewById(R.id.RadioButton_w)).isChecked());
		name.setText("");
		face.findViewById(R.id.btn_next).performClick();
		AppHost.idle(2);
		// An empty name is refused before anything is sent.
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		name.setText("张投资");
		face.findViewById(R.id.btn_next).performClick();
		AppHost.idle(2);

		// the face video
		Intent videoIntent = shadowOf(face).getNextStartedActivityForResult().intent;
		CameraVideoActivity video = Robolectric.buildActivity(CameraVideoActivity.class, videoIntent).setup().get();
		// the display gives the screen its surface, and the recorder is prepared on it
		SurfaceView surface = (SurfaceView) video.findViewById(R.id.pd_surfaceView);
		// Robolectric never creates the surface itself, so the test calls each surfaceCreated
		// callback to let the recorder be prepared.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(surface.getHolder());
		video.findViewById(R.id.pd_start_stop_recode).performClick();
		// The file the screen uploads is written between start and stop, here 2048 zero bytes.
		try (FileOutputStream out = new FileOutputStream(Constants.CACHEDIR + "media.mp4")) {
			out.write(new byte[2048]); // what the recorder writes on a device
		}
		video.findViewById(R.id.pd_start_stop_recode).performClick();
		// The video's result is handed back to the form by hand, as the system would do.
		shadowOf(face).receiveResult(videoIntent, shadowOf(video).getResultCode(), shadowOf(video).getResultIntent());
		ProductListTest.waitFor(() -> face.getString(R.string.face_finish).equals(ShadowToast.getTextOfLatestToast()));

		synchronized (server.state()) {
			// Three uploads must arrive in all.
			assertEquals(3, server.state().uploads.size());
			JsonObject v = server.state().verifications.get(0);
			// The verification record holds the name and sex taken from the form.
			assertEquals("张投资", v.get("xm").getAsString());
			assertEquals("女", v.get("xb").getAsString());
		}
		more.findViewById(R.id.rel_face_result).performClick();
		FaceVerResultActivity results = (FaceVerResultActivity) open(more, FaceVerResultActivity.class);
		String shown = AppHost.texts(results);
		assertTrue(shown, shown.contains("借款人视频认证") && shown.contains(face.getString(R.string.face_result_y)));
	}

	private static Activity open(Activity from, Class<? extends Activity> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(type, next).setup().get();
		// Idles after setup so requests the screen starts on creation have answered.
		AppHost.idle(2);
		return a;
	}

	/** Takes the picture of one side with the camera screen and hands it back to the form. */
	private static void photograph(FaceVerificationActivity face, int side) {
		face.findViewById(side).performClick();
		Intent cameraIntent = shadowOf(face).getNextStartedActivityForResult().intent;
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup().get();
		camera.findViewById(R.id.take_photo).performClick();
		shadowOf(face).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
	}

	/** A picture of one side of a card, as the OCR stand-in reads it. */
	private static byte[] card(String lines) {
		// A 240 by 150 bitmap is drawn on. PNG is lossless, so the written lines survive
		// compression; the quality 100 has no effect on PNG.
		Bitmap bitmap = Bitmap.createBitmap(240, 150, Bitmap.Config.ARGB_8888);
		Demo.writeCard(bitmap, lines);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}

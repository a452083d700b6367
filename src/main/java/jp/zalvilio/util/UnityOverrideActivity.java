/*
 * Extends the Unity player activity with an image picker, deep-link buffering and
 * permission-result callbacks for Unity. CreatePhotoPicker starts the system photo picker.
 * onActivityResult copies the chosen image into the app's data directory and sends its path to the
 * stored game object. onResume appends the launch intent's URI to the static schemeBuffer when the
 * action equals BA.VA, and Unity drains the buffer through either GetDeepLink method.
 * onRequestPermissionsResult turns the outcome of request code 0 into one of three Unity callbacks
 * on BA.GA.
 */
package jp.zalvilio.util;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;

import util001.framework.init.BA;

public class UnityOverrideActivity extends MessagingUnityPlayerActivity {
	static final String TAG = "OverrideActivity Unity";
	/**
	 * Ties the picker result in onActivityResult to the request made by CreatePhotoPicker.
	 */
	private static final int MEDIA_REQUEST_CODE = 83748;
	/**
	 * Set on each picker call and read when the result arrives, so a second call before a result
	 * replaces the recipient.
	 */
	private static String UIImagePickerGameObjectName = "";

	public static ArrayList<String> schemeBuffer = new ArrayList<String>();

	public static void CreatePhotoPicker(String gameObjName) {
		// ACTION_PICK_IMAGES needs API 33; on older versions the call does nothing, and no message
		// is sent to Unity.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			return;
		}

		UIImagePickerGameObjectName = gameObjName;

		Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
		intent.setType(BA.kA);

		try {
			UnityPlayer.currentActivity.startActivityForResult(intent, UnityOverrideActivity.MEDIA_REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			String msg = Objects.toString(e.getMessage());
			Log.e(BA.RA, msg);
		}
	}

	public static String GetDeepLinkWithClearBuffer() {
		String result = "";
		if( schemeBuffer!=null && !schemeBuffer.isEmpty() ) {
			// Only the newest URI is returned, and the older buffered ones are discarded by the
			// clear; an empty buffer gives "".
			int index = schemeBuffer.size()-1;
			if( index>=0 ) {
				result = schemeBuffer.get(index);
			}
		}
		if( schemeBuffer!=null ) {
			schemeBuffer.clear();
		}

		return result;
	}

	public static String GetDeepLinkWithClearBufferAll() {
		StringBuilder result = new StringBuilder();
		if( schemeBuffer!=null && !schemeBuffer.isEmpty() ) {
			// Joins all URIs oldest first with BA.AA between them, so entries a and b give a, then
			// BA.AA, then b.
			for( int i=0; i<schemeBuffer.size(); i++ ) {
				if( i>0 ) {
					result.append(BA.AA);
				}
				result.append(schemeBuffer.get(i));
			}
		}
		if( schemeBuffer!=null ) {
			schemeBuffer.clear();
		}

		return result.toString();
	}

	public static String GetFileExtension(ContentResolver contentResolver, Uri uri) {
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		return mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(uri));
	}

	private static void SendMessageUIImagePicker(String message) {
		try {
			String gameObjName = UIImagePickerGameObjectName;
			String callBackName = BA.QA;
			UnityPlayer.UnitySendMessage(gameObjName, callBackName, message);
		} catch (Exception e) {
			String msg = Objects.toString(e.getMessage());
			Log.e(BA.RA, msg);
		}
	}

	private void SendRequestResultToUnity(String callBackName) {
		try {
			String gameObjName = BA.GA;
			UnityPlayer.UnitySendMessage(gameObjName, callBackName, "");
		} catch (Exception e) {
			Log.d(BA.RA, "Exception on SendRequestResultToUnity:");
			e.printStackTrace();
		}
	}

	public static String createCopyAndReturnRealPath(Context context, Uri uri) {
		ContentResolver contentResolver = context.getContentResolver();
		if (contentResolver == null)
			return null;

		// The file name is BA.SA plus the extension, so each pick overwrites the previous copy.
		String filePath = context.getApplicationInfo().dataDir + File.separator
				+ BA.SA + GetFileExtension(contentResolver, uri);
		File file = new File(filePath);
		try (InputStream inputStream = contentResolver.openInputStream(uri)) {
			if (inputStream == null)
				return null;
			try (OutputStream outputStream = new FileOutputStream(file)) {
				byte[] buf = new byte[1024];
				int len;
				while ((len = inputStream.read(buf)) > 0) {
					outputStream.write(buf, 0, len);
				}
			}
		} catch (IOException ignore) {
			// Any I/O failure yields null, which onActivityResult then sends to Unity as the path.
			return null;
		}
		return file.getAbsolutePath();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == MEDIA_REQUEST_CODE) {
			// A null result intent sends Unity an empty string, while an intent with no URI sends
			// nothing.
			if (data == null) {
				SendMessageUIImagePicker("");
				return;
			}

			if (data.getData() == null) {
				return;
			}

			Uri contentUri = data.getData();
			Context context = UnityPlayer.currentActivity.getApplicationContext();
			String realPath = createCopyAndReturnRealPath(context, contentUri);

			SendMessageUIImagePicker(realPath);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		try {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			switch (requestCode) {
				case 0: {
					// Only the first entry is read, which matches the single permission
					// PermissionManager.requestPermission sends. The callback is BA.NA on grant,
					// BA.OA when denied but a rationale may still be shown, and BA.PA when denied
					// with no rationale. An empty grantResults array throws here and is caught
					// below.
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						SendRequestResultToUnity(BA.NA);
					} else {
						if (shouldShowRequestPermissionRationale(permissions[0])) {
							SendRequestResultToUnity(BA.OA);
						} else {
							SendRequestResultToUnity(BA.PA);
						}
					}
					break;
				}
			}
		} catch (Exception e) {
			Log.d(BA.RA, "Exception on onRequestPermissionsResult:");
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		try {
			super.onResume();
			
			Intent intent = getIntent();
			String action = intent.getAction();
			
			if( BA.VA.equals(action) ) {
				Uri uri = intent.getData();
				if( uri!=null ) {
					String value = uri.toString();

					if( schemeBuffer==null ) {
						schemeBuffer = new ArrayList<String>();
					}

					schemeBuffer.add(value);

					// getIntent returns the same intent on the next resume, so clearing its data
					// keeps the same URI from being buffered again.
					intent.setData(null);
				}
			}
		}
		catch( Exception e ){
			Log.d(BA.RA, BA.rA + e.getMessage());
		}
	}
}

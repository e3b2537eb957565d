/*
 * Runs requests from native code on the thread that owns three static Handlers. dlg_Handler turns
 * a Bundle holding MSG, BTN_TYPE and TAG into an alert dialog or toast, and reports the user's
 * answer to NativeMethod.returnMessage under that TAG. BMA5Load_Handler adds or removes the Splash
 * view in NDKActivity.MainFrame. mail_handler builds a support-mail intent from device details
 * and, for helpdesk addresses, a log file. Dialog state lives in shared static fields, so only one
 * dialog is tracked at a time, and each new non-toast request replaces the previous one.
 */
package Bluepin.lib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class NDKActivityHandler {

	/**
	 * The one dialog currently tracked. Each non-toast request dismisses and replaces it, and the
	 * 3-second timer of a BUTTON_TYPE_YES dialog sets it to null.
	 */
	public static Dialog al_dlg;
	/**
	 * Becomes true once an answer has been sent for the current dialog, so that its dismiss
	 * listener does not send a second reply of 0.
	 */
	public static boolean al_dlg_onclick;
	/**
	 * Type of the latest request, toasts included. The YES timer checks it so that it closes the
	 * dialog only while the latest request is still BUTTON_TYPE_YES.
	 */
	public static int currentBtnType;
	/**
	 * Timer of the most recent BUTTON_TYPE_YES dialog, kept so that a replacing request can cancel
	 * it.
	 */
	public static Timer al_dlg_timer;
	/**
	 * Last toast shown. It is cancelled before the next toast appears, so toasts replace each
	 * other instead of queueing.
	 */
	public static Toast GlobalToast = null;

	/**
	 * Replies send 1 for a positive answer and 0 for a negative one or for a close without a
	 * press. Most paths skip the reply when TAG is NORETURNMSGTAG, but the YES type's OK button
	 * and both YES/NO buttons reply without that check.
	 */
	public static Handler dlg_Handler = new Handler() {

		public void handleMessage(final Message msg) {
			final Bundle bd = msg.getData();
			AlertDialog.Builder aler;
			// BUTTON_TYPE_TOAST only shows a toast, so it leaves any open dialog in place. Every other
			// type first closes the current dialog, because al_dlg holds just one, and stops its
			// 3-second timer so that it neither closes the new dialog nor replies for the old TAG.
			if (al_dlg != null && bd.getInt("BTN_TYPE") != NDKVarDefine.BUTTON_TYPE_TOAST) {
				if (al_dlg_timer != null)
					al_dlg_timer.cancel();
				al_dlg.dismiss();
				al_dlg = null;
			}

			// This shared flag is cleared for every request but BUTTON_TYPE_TOAST, whose toast leaves the
			// open dialog's flag in place.
			if (bd.getInt("BTN_TYPE") != NDKVarDefine.BUTTON_TYPE_TOAST)
				al_dlg_onclick = false;
			if (NDKActivity.BSC_Activity == null)
				return;
			// On API 14 and later the builder is wrapped in Config.dialogTheme. Older versions use
			// the activity's own theme.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				ContextThemeWrapper cw = new ContextThemeWrapper(
						NDKActivity.BSC_Activity, Config.dialogTheme);
				aler = new AlertDialog.Builder(cw);
			} else
				aler = new AlertDialog.Builder(NDKActivity.BSC_Activity);

			// strDialogMessage의 메세지 추가(네이티브 핸들러에서 인자로 줌)
			aler.setMessage(bd.getString("MSG"));
			// Recorded before the timer is scheduled, so the timer task compares against the type
			// of whichever request came last.
			currentBtnType = bd.getInt("BTN_TYPE");

			if (bd.getInt("BTN_TYPE") == NDKVarDefine.BUTTON_TYPE_YES) {
				// 버튼타입이 0일 때 3초동안 띄운다.

				final Timer al_timer = new Timer();
				al_dlg_timer = al_timer;
				final TimerTask al_timer_task = new TimerTask() {
					@Override
					public void run() {
						// If the dialog was already closed by the user or replaced, the task does
						// nothing, so no second reply follows.
						if (al_dlg != null && al_dlg.isShowing()) {
							try {
								if (al_dlg != null
										&& currentBtnType == NDKVarDefine.BUTTON_TYPE_YES) {
									al_dlg.dismiss();
									al_dlg = null;
								}
								if (al_timer != null)
									al_timer.cancel();
								this.cancel();
								if (bd.getInt("TAG") != NDKVarDefine.NORETURNMSGTAG) {
									// The flag is set together with the reply, so the dismiss
									// listener that the dismiss call triggers does not add a 0 for
									// the same TAG.
									al_dlg_onclick = true;
									NativeMethod.returnMessage(
											bd.getInt("TAG"), 1);
								}
							} catch (Exception e) {
								// Even when closing fails, the native side still gets its reply of
								// 1 unless the TAG asks for none.
								Log.d("TIMER ERRER", e.getMessage());
								if (al_timer != null)
									al_timer.cancel();

								if (bd.getInt("TAG") != NDKVarDefine.NORETURNMSGTAG) {
									al_dlg_onclick = true;
									NativeMethod.returnMessage(
											bd.getInt("TAG"), 1);
								}
							}
						}

					}
				};

				aler.setPositiveButton(
						NDKActivity.getLocalizedString("ok"),
						new DialogInterface.OnClickListener() {
							// Cancelling both the timer and the task keeps the automatic 3-second
							// reply from following the button's reply.
							public void onClick(DialogInterface di, int i) {

								// 확인을 누르면 네이티브에 1을 전달한다.
								// 버튼을 눌러서 타이머를 종료하도록 한다.
								if (al_timer != null)
									al_timer.cancel();

								if (al_timer_task != null)
									al_timer_task.cancel();

								al_dlg_onclick = true;
								NativeMethod.returnMessage(
										bd.getInt("TAG"), 1);

							}
						});
				// The task is scheduled only after the listener that cancels it has been built.
				// The countdown starts before the dialog is shown.
				al_timer.schedule(al_timer_task, 3000);// Timer가 호출해줌

				aler.setCancelable(true);
				al_dlg = aler.create();
				al_dlg.show();

				// Both the message view and the buttons are looked up after show(), because
				// AlertDialog creates its content views only then, and getButton returns null
				// before that.
				TextView textView = (TextView) al_dlg
						.findViewById(android.R.id.message);
				if (textView != null) {
					initTextSize(textView, Gravity.CENTER, NDKVarDefine.DIALOGMESSAGESIZE);
					textView.setGravity(Gravity.CENTER);
				}
				@SuppressWarnings("deprecation")
				Button btn1 = ((AlertDialog) al_dlg)
						.getButton(DialogInterface.BUTTON_POSITIVE);
				if (btn1 != null)
					initTextSize(btn1, Gravity.CENTER, NDKVarDefine.DIALOGBUTTONSIZE);
			} else if (bd.getInt("BTN_TYPE") == NDKVarDefine.BUTTON_TYPE_YESNO) {
				// 버튼타입이 1일 때 YES NO가 나온다.

				aler.setPositiveButton(
						NDKActivity.getLocalizedString("yes"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface di, int i) {
								// YES를 누르면 네이티브에 1을 전달한다.

								al_dlg_onclick = true;
								NativeMethod.returnMessage(
										bd.getInt("TAG"), 1);
							}
						}).setNegativeButton(NDKActivity.getLocalizedString("no"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface di, int i) {
								// NO를 누르면 네이티브에 0을 전달한다.

								al_dlg_onclick = true;
								NativeMethod.returnMessage(
										bd.getInt("TAG"), 0);
							}
						});
				aler.setCancelable(true);
				// Unlike the YES type, nothing closes this dialog on a timer, so the native side
				// waits until the user presses a button or cancels.
				al_dlg = aler.create();

				al_dlg.show();
				TextView textView = (TextView) al_dlg
						.findViewById(android.R.id.message);
				if (textView != null) {
					initTextSize(textView, Gravity.CENTER, NDKVarDefine.DIALOGMESSAGESIZE);
					textView.setGravity(Gravity.CENTER);
				}

				@SuppressWarnings("deprecation")
				Button btn1 = ((AlertDialog) al_dlg)
						.getButton(DialogInterface.BUTTON_NEGATIVE);

				if (btn1 != null)
					initTextSize(btn1, Gravity.CENTER, NDKVarDefine.DIALOGBUTTONSIZE);

				@SuppressWarnings("deprecation")
				Button btn2 = ((AlertDialog) al_dlg)
						.getButton(DialogInterface.BUTTON_POSITIVE);

				if (btn2 != null)
					initTextSize(btn2, Gravity.CENTER, NDKVarDefine.DIALOGBUTTONSIZE);

			} else if (bd.getInt("BTN_TYPE") == NDKVarDefine.BUTTON_TYPE_YES_DONTREMOVE) {

				// Behaves like BUTTON_TYPE_YES without the timer, so the dialog stays open until
				// the user acts.
				aler.setPositiveButton(
						NDKActivity.getLocalizedString("ok"),
						new DialogInterface.OnClickListener() {
							public void onClick(
									final DialogInterface dialog,
									final int id) {
								// OK를 누르면 네이티브에 1을 전달한다.

								if (bd.getInt("TAG") != NDKVarDefine.NORETURNMSGTAG) {
									al_dlg_onclick = true;
									NativeMethod.returnMessage(
											bd.getInt("TAG"), 1);

								}
							}
						});
				aler.setCancelable(true);
				al_dlg = aler.create();

				al_dlg.show();

				TextView textView = (TextView) al_dlg
						.findViewById(android.R.id.message);
				if (textView != null) {
					initTextSize(textView, Gravity.CENTER, NDKVarDefine.DIALOGMESSAGESIZE);
					textView.setGravity(Gravity.CENTER);
				}

				@SuppressWarnings("deprecation")
				Button btn1 = ((AlertDialog) al_dlg)
						.getButton(DialogInterface.BUTTON_POSITIVE);
				if (btn1 != null)
					initTextSize(btn1, Gravity.CENTER, NDKVarDefine.DIALOGBUTTONSIZE);
			} else if (bd.getInt("BTN_TYPE") == NDKVarDefine.BUTTON_TYPE_TOAST) {

				// toast 창을 띄운다.
				if (bd.getInt("TAG") != NDKVarDefine.NORETURNMSGTAG) {
					// A toast has no answer to wait for, so the reply of 1 is sent at once, before
					// the toast is even shown.
					NativeMethod.returnMessage(bd.getInt("TAG"), 1);

				}

				if (GlobalToast != null) {
					try {
						GlobalToast.cancel();
					} catch (Exception e) {
					}
					GlobalToast = null;
				}

				Toast toast = Toast.makeText(
						NDKActivity.BSC_Activity.getApplicationContext(),
						bd.getString("MSG"), Toast.LENGTH_SHORT);
				// Expects the toast's default view to be a LinearLayout whose first child is the
				// text, and resizes and centers that text.
				LinearLayout toastLayout = (LinearLayout) toast.getView();
				TextView toastTV = (TextView) toastLayout.getChildAt(0);
				initTextSize(toastTV, Gravity.CENTER, NDKVarDefine.TOASTMESSAGESIZE);
				toastTV.setGravity(Gravity.CENTER);
				toast.show();
				GlobalToast = toast;
			} else if (bd.getInt("BTN_TYPE") == NDKVarDefine.BUTTON_TYPE_SPLITCUSTOM) {
				// MSG is JSON with a "data" array, an optional "format" string and an optional
				// "button" array. Each data entry is looked up as a localized string, and the raw
				// entry is used if the lookup throws. If parsing fails, the dialog still opens
				// with the raw MSG set earlier as its message.
				try {
					String message = "";
					JSONObject mainjson = new JSONObject(bd
							.getString("MSG"));
					if (mainjson.has("format")) {
						JSONArray jsondataarray = mainjson
								.getJSONArray("data");
						String[] dataarray = new String[jsondataarray
								.length()];
						for (int i = 0; i < jsondataarray.length(); i++) {
							try {
								dataarray[i] = NDKActivity
										.getLocalizedString(jsondataarray
												.getString(i));
							} catch (Exception e) {
								dataarray[i] = jsondataarray.getString(i);
							}
						}

						// Localized entries fill the placeholders in order. For example, format
						// "%s: %s" with data ["a","b"] gives "<text for a>: <text for b>". Without
						// "format", the entries are joined with no separator.
						message = String.format(mainjson
								.getString("format"), (Object[]) dataarray);
					} else {
						JSONArray jsondataarray = mainjson
								.getJSONArray("data");
						for (int i = 0; i < jsondataarray.length(); i++) {
							try {
								message += NDKActivity
										.getLocalizedString(jsondataarray
												.getString(i));
							} catch (Exception e) {
								message += jsondataarray.getString(i);
							}
						}
					}
					aler.setMessage(message);

					// The first button key becomes the positive button, which replies 1, and an
					// optional second key becomes the negative button, which replies 0. With no
					// "button" key the dialog has no buttons, and only closing it reports 0
					// through the dismiss listener.
					if (mainjson.has("button")) {
						JSONArray jsonbuttonarray = mainjson
								.getJSONArray("button");
						aler.setPositiveButton(
								NDKActivity
										.getLocalizedString(jsonbuttonarray
												.getString(0)),
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											final int id) {
										if (bd.getInt("TAG") != NDKVarDefine.NORETURNMSGTAG) {
											al_dlg_onclick = true;
											NativeMethod.returnMessage(
													bd.getInt("TAG"), 1);
										}
									}
								});
						if (jsonbuttonarray.length() > 1) {
							aler.setNegativeButton(
									NDKActivity
											.getLocalizedString(jsonbuttonarray
													.getString(1)),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int id) {
											if (bd.getInt("TAG") != NDKVarDefine.NORETURNMSGTAG) {
												al_dlg_onclick = true;
												NativeMethod.returnMessage(
														bd.getInt("TAG"), 0);
											}
										}
									});
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// These lines run even after a parse error, so a dialog is always shown for this
				// type while an activity exists.
				aler.setCancelable(true);
				al_dlg = aler.create();

				al_dlg.show();

				TextView textView = (TextView) al_dlg
						.findViewById(android.R.id.message);
				if (textView != null) {
					initTextSize(textView, Gravity.CENTER, NDKVarDefine.DIALOGMESSAGESIZE);
					textView.setGravity(Gravity.CENTER);
				}

				@SuppressWarnings("deprecation")
				Button btn1 = ((AlertDialog) al_dlg)
						.getButton(DialogInterface.BUTTON_POSITIVE);
				if (btn1 != null)
					initTextSize(btn1, Gravity.CENTER, NDKVarDefine.DIALOGBUTTONSIZE);
				@SuppressWarnings("deprecation")
				Button btn2 = ((AlertDialog) al_dlg)
						.getButton(DialogInterface.BUTTON_NEGATIVE);
				if (btn2 != null)
					initTextSize(btn2, Gravity.CENTER, NDKVarDefine.DIALOGBUTTONSIZE);
			}

			// A close without a button press reports 0 once. For BUTTON_TYPE_TOAST, al_dlg is still the
			// earlier dialog, which keeps its own listener.
			if (al_dlg != null && bd.getInt("BTN_TYPE") != NDKVarDefine.BUTTON_TYPE_TOAST) {
				al_dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(final DialogInterface dialog) {
						// 버튼을 누르지 않고 닫히면 네이티브에 0을 전달한다.
						if (!al_dlg_onclick) {
							if (bd.getInt("TAG") != NDKVarDefine.NORETURNMSGTAG) {
								// A replaced dialog closes after the flag was cleared for the
								// new one, and leaves it to that dialog.
								if (dialog == al_dlg)
									al_dlg_onclick = true;
								NativeMethod.returnMessage(
										bd.getInt("TAG"), 0);
							}
						}
					}
				});
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Sets the font size in dp. Each padding is then rescaled through GetSizeResolution, left and
	 * right by width and top and bottom by height. Font padding is turned off so that the scaled
	 * padding alone sets the spacing.
	 */
	static void initTextSize(TextView textview, int gravity, int fontsize) {

		textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);

		int left = textview.getPaddingLeft();
		int top = textview.getPaddingTop();
		int right = textview.getPaddingRight();
		int bottom = textview.getPaddingBottom();

		left = (int) GetSizeResolution.getinstance().get_BSC_width(left);
		top = (int) GetSizeResolution.getinstance().get_BSC_height(top);
		right = (int) GetSizeResolution.getinstance().get_BSC_width(right);
		bottom = (int) GetSizeResolution.getinstance().get_BSC_height(bottom);

		textview.setIncludeFontPadding(false);
		textview.setPadding(left, top, right, bottom);
	}

	/**
	 * A what of 2 adds the splash view as the last, topmost child of MainFrame. A what of 3
	 * removes it, and other values do nothing. Exceptions are logged rather than thrown.
	 */
	public static Handler BMA5Load_Handler = new Handler() {

		public void handleMessage(final Message msg) {
			FileWriteRead.Log("d", "!",
					"BMA5Load_Handler msg.what = " + msg.what);
			try {
				switch (msg.what) {
				case 2: {// Splashstart
					// The view is added only when getinstance() returns null, so a repeated 2 does
					// not stack a second splash.
					if (Splash.getinstance() == null) {
						NDKActivity.MainFrame.addView(Splash
								.getinstance(NDKActivity.BSC_Activity
										.getApplicationContext()),
								NDKActivity.MainFrame.getChildCount());
					}
					break;
				}
				case 3: {// Splash 제거
					if (Splash.getinstance() != null) {
						Splash.getinstance().removeSplash();
					}
					break;
				}
				}
			} catch (Exception e) {
				FileWriteRead.Log("e", "i", "resizeinit1" + e);
			}
		}
	};

	/**
	 * Reads FILEPATH, UUID, EMAIL and SUBJECT from the Bundle, assembles an HTML body of device
	 * details, and hands it to a mail app through ACTION_SEND.
	 */
	public static Handler mail_handler = new Handler() {

		public void handleMessage(Message msg) {
			Bundle bd = msg.getData();

			FileInputStream fis = null;
			String FilePath = bd.getString("FILEPATH");
			String UUID = bd.getString("UUID");
			String networkstate = "";
			ConnectivityManager cm = (ConnectivityManager) NDKActivity.BSC_Activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				// 모바일 네트워크 상태 얻기
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				if (activeNetwork != null)
					networkstate = activeNetwork.getTypeName();
			}

			// Free bytes equal free blocks times block size, multiplied as longs. For example,
			// 1,000,000 blocks times 4096 gives 4,096,000,000, which is above the int maximum.
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
					.getPath());
			long bytesAvailable = (long) stat.getFreeBlocks()
					* (long) stat.getBlockSize();

			PackageInfo pkinfo = null;
			try {
				pkinfo = NDKActivity.BSC_Activity.getPackageManager()
						.getPackageInfo(
								NDKActivity.BSC_Activity.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String mailBody = "<br/>VERSION : " + Build.VERSION.RELEASE;
			mailBody += "<br/>APKVersion : " + pkinfo.versionName;
			mailBody += "<br/>Device : " + Build.MODEL;
			mailBody += "<br/>Contry : "
					+ NDKActivity.BSC_Activity.getResources()
							.getConfiguration().locale.toString();
			mailBody += "<br/>NetworkState : " + networkstate;
			mailBody += "<br/>AvailableStorage : " + bytesAvailable;
			// A market code of 2 or 4 adds a market line. Any other code adds nothing.
			if (NDKActivity.getmarketcode() == 2) {
				mailBody += "<br/>Market : GOOGLE";
			} else if (NDKActivity.getmarketcode() == 4) {
				mailBody += "<br/>Market : AMAZON";
			}
			mailBody += "<br/>CS-CODE : " + UUID + "<br/><br/><br/><br/><br/><br/>";

			int MAXLINECOUNT = 294;
			// The log is added only when the address contains "helpdesk". The file is first
			// rewritten through FileWriteRead.ReWrite_userhistory with the line cap, and a failure
			// there is noted in the body instead of stopping the mail.
			if (bd.getString("EMAIL").contains("helpdesk")) {
				try {
					FileWriteRead.ReWrite_userhistory(FilePath, MAXLINECOUNT);
				} catch (Exception e) {
					mailBody += "<br/>reWrite_Error<br/>";
				}
				try {
					fis = new FileInputStream(FilePath);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				int count = 0;
				if (fis != null) {
					try {
						BufferedReader bufferReader = new BufferedReader(
								new InputStreamReader(fis));

						try {
							String line;
							// 최대 줄 수를 넘은 뒤 빈 줄에서 멈춘다.
							while (null != (line = bufferReader.readLine())) {
								mailBody += line + "<br />";
								count++;
								if (count >= MAXLINECOUNT)
									if (line.equals(""))
										break;
							}
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					} catch (Exception e) {
						mailBody += "<br/> buffer read error <br/>";
					}
				}
				mailBody += "<br/><br/><br/><br/><br/><br/><br/><br/><br/><br/>";
			}

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			PackageManager pm = NDKActivity.BSC_Activity
					.getApplicationContext().getPackageManager();
			List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);

			ResolveInfo best = null;
			// Prefers a Gmail activity, matched by a package name ending in ".gm" or an activity
			// name containing "gmail". The last match in the list wins. With no match, the intent
			// stays implicit and the system picks the app.
			for (final ResolveInfo info : matches)
				if (info.activityInfo.packageName.endsWith(".gm")
						|| info.activityInfo.name.toLowerCase()
								.contains("gmail"))
					best = info;

			if (best != null)
				intent.setClassName(best.activityInfo.packageName,
						best.activityInfo.name);

			intent.putExtra(Intent.EXTRA_EMAIL,
					new String[] { bd.getString("EMAIL") });
			intent.putExtra(Intent.EXTRA_SUBJECT, bd.getString("SUBJECT"));

			// Html.fromHtml turns the <br/> tags into line breaks in the plain-text extra.
			intent.putExtra(android.content.Intent.EXTRA_TEXT,
					Html.fromHtml(mailBody));

			// The file is attached by its path only when it opened earlier. The stream is closed
			// here, after reading, since the attachment refers to the file and not the stream.
			if (fis != null) {
				intent.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(new File(FilePath)));
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// If no activity can take the intent, a "Can't Send Mail" toast is requested with
			// NORETURNMSGTAG, so no reply goes to the native side.
			try {
				NDKActivity.BSC_Activity.startActivity(intent);
			} catch (Exception e) {
				NDKActivity.ShowDialog("Can't Send Mail", NDKVarDefine.BUTTON_TYPE_TOAST, NDKVarDefine.NORETURNMSGTAG);

			}

		}
	};
}

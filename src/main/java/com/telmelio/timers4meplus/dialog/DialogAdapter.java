package com.telmelio.timers4meplus.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.publicfunction.ThemeSettings;

/**
 * Helper that builds common toasts and alert dialogs against one stored context.
 */
public class DialogAdapter {
	private Context context;

	public DialogAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Show Toast in context.
	 * 
	 * @param text
	 *            Toast letter
	 * @param duration
	 *            Toast show time
	 */
	public void onToast(String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	/**
	 * Create pointed dialog that will show in context
	 * 
	 * @param icon
	 *            Dialog icon
	 * @param title
	 *            Dialog title
	 * @param text
	 *            Dialog letter
	 * @param bt_positive
	 *            pointed word(left button)
	 * @param bt_negative
	 *            pointed word(right button)
	 */
	public void createDialog(int icon, String title, String text,
			String bt_positive, String bt_negative) {
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setTitle(title); // set title
		ad.setIcon(icon); // set icon
		ad.setMessage(text); // set message
		ad.setPositiveButton(bt_positive, null); // set positive button
		ad.setNegativeButton(bt_negative, null); // set negative button
		ad.create().show();
	}

	/**
	 * Create pointed dialog that will show in context
	 * 
	 * @param text
	 *            Dialog letter
	 * @param bt_positive
	 *            pointed word(positive button)
	 */
	public void createDialog(String text, int bt_positive) {
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setMessage(text); // set message
		ad.setPositiveButton(bt_positive, null); // set positive button
		ad.create().show();
	}

	/**
	 * Create Dialog to set display control followed
	 */
	public void createDialogToSetAllowDisplayPermission() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(context.getString(R.string.set_allow_display_dialog));

		builder.setPositiveButton(R.string.now_set_up,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The package: URI opens the overlay permission screen for this app
						// specifically; the action exists only from API 23 on.
						try {
							Intent intent = new Intent(
									Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
							intent.setData(Uri.parse("package:"
									+ context.getPackageName()));
							context.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							Log.e("DialogAdapter", e.toString());
						}
					}

				});
		builder.create().show();
	}

	/**
	 * Create Dialog to set battery optimization whitelist
	 */
	public void createDialogToSetBatteryOptimization() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(context.getString(R.string.ignore_battery_optimization));

		builder.setPositiveButton(R.string.now_set_up,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Some devices have no activity for this action, so a failed launch is
						// logged instead of crashing.
						try {
							Intent intent = new Intent();
							//ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS 請求加入電池優化白名單
							intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
							intent.setData(Uri.parse("package:"+ context.getPackageName()));
							context.startActivity(intent);
						} catch (Exception e) {
							Log.e("SettingGeneral", "\u8df3\u8f6c\u5931\u8d25:" +e.toString());
						}
					}

				});
		builder.create().show();
	}

	/**
	 * Create custom dialog.
	 * 
	 * @param icon
	 *            custom dialog icon
	 * @param title
	 *            custom dialog title
	 * @param bt_positive
	 *            string of positive button
	 * @param bt_negative
	 *            string of negative button
	 * @param listItemsId
	 *            layout resource of the dialog content
	 */
	public void createDialog(int icon, String title, String bt_positive,
			String bt_negative, int listItemsId) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(listItemsId, null);

		AlertDialog.Builder ad = new AlertDialog.Builder(context); // create
																	// AlertDialog
		ad.setTitle(title); // set title
		ad.setIcon(icon); // set icon
		ad.setView(layout);
		ad.setPositiveButton(bt_positive, null); // set positive button
		ad.setNegativeButton(bt_negative, null); // set negative button
		ad.create().show();
	}

	/**
	 * Create AlertDialog.
	 * 
	 * @param title
	 *            AlertDialog Title
	 * @param bt_positive
	 *            String of positive button
	 * @param bt_negative
	 *            String of negative button
	 * @param view
	 *            rebuild View
	 * @return AlertDialog
	 */
	public AlertDialog createDialog(String title, String bt_positive,
			String bt_negative, View view) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context); // create
																			// AlertDialog
		alertDialog.setTitle(title);
		alertDialog.setView(view);
		alertDialog.setPositiveButton(bt_positive, null); // set positive button
		alertDialog.setNegativeButton(bt_negative, null); // set negative button
		// The first create() result is discarded; the returned dialog comes from the second call
		// and is not shown here.
		alertDialog.create();
		return alertDialog.create();
	}

	/**
	 * Create custom dialog.
	 * 
	 * @param title
	 *            custom Dialog title.
	 * @param icon
	 *            custom Dialog icon.
	 * @param bt_positive
	 *            string of positive button.
	 * @param bt_negative
	 *            string of negative button.
	 * @param items
	 *            show items array.
	 */
	protected void createDialog(String title, int icon, String bt_positive,
			String bt_negative, final String[] items) {
		AlertDialog.Builder ad = new AlertDialog.Builder(context); // create
																	// AlertDialog
		ad.setTitle(title); // set title
		ad.setIcon(icon);
		ad.setItems(items, new DialogInterface.OnClickListener() {
			// item listener

			public void onClick(DialogInterface dialog, int arg1) {
				// Select mode as items[arg1]
				onToast(items[arg1], Toast.LENGTH_LONG);
			}
		});
		ad.setNegativeButton(bt_negative, null); // set negative button
		ad.setPositiveButton(bt_positive, null); // set positive button
		ad.create().show();
	}

	/**
	 * Create custom dialog.
	 * 
	 * @param listItemsId Layout content resource
	 * @param themeId	Layout theme resource
	 */
	public Dialog createDialog(int listItemsId, int themeId) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(listItemsId, null);

		// The dialog cannot be dismissed with back, so the caller's layout must provide a way to
		// close it.
		Dialog dialog = new Dialog(context,
				themeId);
		dialog.setContentView(layout);
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * Show widget tipsDialog
	 */
	public void showTipsDialog() {
		PackageManager manager;

		// versionName stays null if the package lookup fails, giving the title "vnull".
		String packageName, versionName = null;
		{
			packageName = context.getPackageName();
			try {
				manager = context.getPackageManager();
				versionName = manager.getPackageInfo(packageName, 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		final View credits = layoutInflater.inflate(R.layout.credits, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(credits);
		builder.setTitle("v" + versionName);

		TextView content = (TextView) credits.findViewById(R.id.content);
		content.setText(Html.fromHtml(context.getResources().getString(
				R.string.thank)));

		TextView contactUs = (TextView) credits.findViewById(R.id.contactUs);
		contactUs.setText(Html.fromHtml(context.getResources().getString(
				R.string.contact)));

		// Light theme needs black text; the dark theme keeps the layout's default color.
		if(ThemeSettings.themeID){//白天模式
			content.setTextColor(Color.BLACK);
			contactUs.setTextColor(Color.BLACK);
		}

		builder.setPositiveButton(R.string.ok, null);
		builder.setNegativeButton("Follow Us", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Uri uri = Uri.parse("http://www.social.example/followus");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);

			}
		});
		builder.create().show();

	}

}

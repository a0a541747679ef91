package com.telmelio.timers4me.dialog;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telmelio.timers4me.R;
import com.telmelio.timers4me.publicfunction.ThemeSettings;

/**
 * Helper class for creating dialogs
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DialogAdapter {
	/**
	 * All dialogs and toasts here are built on this context. Showing an AlertDialog needs an
	 * Activity context.
	 */
	private Context context;

	public DialogAdapter(Context context) {
		this.context = context;
	}

	// -------------------------------------------------------------------------------------
	/**
	 * 
	 * show a toast
	 * 
	 * @param msg
	 * @param length
	 */
	public void onToast(String msg, int length) {
		// length is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
		Toast.makeText(context, msg, length).show();
	}

	/**
	 * create Alert Dialog
	 * 
	 * @param iconResourceID
	 * @param title
	 * @param Msg
	 * @param positive_button
	 * @param negative_button
	 * @description This is a second structure of createDialog method, which use Message to denote its content
	 */
	public void createDialog(int iconResourceID, String title, String Msg, String positive_button,
			String negative_button) {
		Builder builder;
		builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setIcon(iconResourceID);
		builder.setMessage(Msg);
		// With null listeners, both buttons only dismiss the dialog.
		builder.setPositiveButton(positive_button, null);
		builder.setNegativeButton(negative_button, null);

		AlertDialog adialog = builder.create();
		adialog.show();
	}

	/**
	 * create Alert Dialog
	 * 
	 * @param Msg
	 * @param positive_button
	 * @description This is a third structure of createDialog method, which has no negative button and
	 *              title, only positive button
	 */
	public void createDialog(String Msg, int positive_button) {
		Builder builder;

		builder = new AlertDialog.Builder(context);

		builder.setMessage(Msg);
		// positive_button is a string resource id here, not the text itself.
		builder.setPositiveButton(positive_button, null);

		AlertDialog aDialog = builder.create();
		aDialog.show();
	}

	/**
	 * create AlertDialog with a custom layout
	 * 
	 * @param iconResourceID
	 * @param title
	 * @param positive_button
	 * @param negative_button
	 * @param layoutid
	 */
	public void createDialog(int iconResourceID, String title, String positive_button,
			String negative_button, int layoutid) {
		LayoutInflater factory = LayoutInflater.from(context);
		// Inflated with a null root, so the root layout params in layoutid are not applied.
		View DialogView = factory.inflate(layoutid, null);
		Builder builder;
		builder = new AlertDialog.Builder(context);

		builder.setTitle(title);
		builder.setIcon(iconResourceID);
		builder.setView(DialogView);
		builder.setPositiveButton(positive_button, null);
		builder.setNegativeButton(negative_button, null);
		AlertDialog adialog = builder.create();
		adialog.show();
	}

	/**
	 * create AlertDialog with the given view, without showing it
	 * 
	 * @param title
	 * @param positiveName
	 * @param negativeName
	 * @param layout
	 */
	public AlertDialog createDialog(String title, String positiveName, String negativeName, View layout) {

		// Unlike the other overloads, this returns the dialog unshown; the caller must call
		// show().
		Builder builder;
		builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		// Add the buttons
		builder.setView(layout);
		builder.setPositiveButton(positiveName, null);
		builder.setNegativeButton(negativeName, null);
		// end builder in an AlertDialog
		AlertDialog adialog = builder.create();
		return adialog;
	}

	/**
	 * create AlertDialog which come with a list in the center of it
	 * 
	 * @param title
	 * @param iconResourceID
	 * @param positive_button
	 * @param negative_button
	 * @param items
	 * @description This is the first structure of createDialog method
	 */
	protected void createDialog(String title, int iconResourceID, String positive_button,
			String negative_button, final String[] items) {
		Builder builder;

		builder = new AlertDialog.Builder(context);

		builder.setTitle(title);
		builder.setIcon(iconResourceID);
		// Tapping an item shows its text as a long toast, and the list dialog then dismisses
		// itself.
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				Toast.makeText(context, items[item], Toast.LENGTH_LONG).show();
			}
		});
		builder.setNegativeButton(negative_button, null);
		builder.setPositiveButton(positive_button, null);
		AlertDialog aDialog = builder.create();
		aDialog.show();

	}

	/**
	 * create Dialog
	 * 
	 * @param layoutResID
	 * @param theme
	 * @return
	 */
	public Dialog createDialog(int layoutResID, int theme) {

		// Not cancelable, so neither back nor an outside tap closes it. The caller must show and
		// dismiss it.
		LayoutInflater Inflater = LayoutInflater.from(context);

		View DialogView = Inflater.inflate(layoutResID, null);

		Dialog builder = new Dialog(context, theme);
		builder.setContentView(DialogView);
		builder.setCancelable(false);
		return builder;
	}

	/**
	 * @description New Dialog using the new view -- credits
	 */
	public void showTipsDialog() {
		// If the package lookup fails, versionName stays null and the title reads "vnull".
		String versionName = null;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		//use inflater to inflate your custom view
		View layout = LayoutInflater.from(context).inflate(R.layout.credits,null);      
		//create alertdialog builder
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		//set the view to the dialog
		builder.setView(layout);
		//set the title to the dialog
		builder.setTitle("v" + versionName);
		
		builder.setIcon(R.drawable.ic_dialog_timer);
		
		TextView thank = (TextView) layout.findViewById(R.id.content);
		thank.setText(Html.fromHtml(context.getResources().getString(R.string.thank)));
		// Only this view gets LinkMovementMethod, so only its HTML links respond to taps.
		thank.setMovementMethod(LinkMovementMethod.getInstance());
		
		TextView contactUs = (TextView) layout.findViewById(R.id.contactUs);
		contactUs.setText(Html.fromHtml(context.getResources().getString(R.string.contact)));
		// When ThemeSettings.themeID is true, both texts are forced to black.
		if(ThemeSettings.themeID){
			thank.setTextColor(Color.BLACK);
			contactUs.setTextColor(Color.BLACK);
		}
		

		builder.setPositiveButton(R.string.ok,null);
		builder.setNegativeButton("Follow Us", new Dialog.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Uri uri = Uri.parse("http://www.facebook.com/exampleapp");  
				// Opens the page in whatever app handles ACTION_VIEW for this URI.
				Intent it = new Intent(Intent.ACTION_VIEW, uri);  
				context.startActivity(it);
				
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

}

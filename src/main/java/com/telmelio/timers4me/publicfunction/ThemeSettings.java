/*
 * Keeps the app's day or night choice in one static flag and maps it onto colour, drawable, style
 * and layout resource IDs for views and contexts. A static block reads the saved flag from the
 * app's shared preferences the first time the class is touched, and fills two-entry resource
 * arrays. toggleTheme flips the flag and writes it back. Most setters pick an array entry or a
 * literal resource by the flag, while others take a Boolean from the caller, so a view can be
 * styled for either mode whatever the saved one is. toggleTheme touches no view, so views change
 * only when a setter or a getTheme result is applied again.
 */
package com.telmelio.timers4me.publicfunction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telmelio.timers4me.R;
import com.telmelio.timers4me.Timers4Me;
import com.viewpagerindicator.TitlePageIndicator;

/**
 * Every member is static, so the flag and the arrays are shared by the whole process. Each array
 * holds one entry per mode, but the day index is not the same in all of them: the colour and
 * drawable arrays use index 0 for day, while themes, switchThemes and the two layout arrays use
 * index 1 for day.
 */
@SuppressLint("NewApi")
public class ThemeSettings {
	/**
	 * True selects the day look and false the night look, as getTheme shows by returning
	 * Theme_Timers4me_Day for true; the static block replaces this default with the saved value.
	 */
	public static boolean themeID=false;
	public static int[] bottomBarDivider;
	public static int[] listViewDivider;
	public static int[] imageViewBackGround;
	public static int [] imageCategoryViewBackGround;
	public static int [] bottomBarBackGround;
	public static int [] categoryLabelSelector;
	public static int [] categoryEditDialog;
	public static int [] startTimeTextValueColor;
	public static int [] timeTextValueColor;
	public static int [] timeTotalTimeColor;
	
	public static int [] stopTimeTextValueColor;
	public static int [] snoozeTimeTextmValueColor;
	public static int [] startTextmFormatColor;
	public static int [] stopTimeTextmFormatColor;
	public static int [] snoozeTimeTextmFormatColor;
	public static int [] startTimeTextmMessageColor;
	public static int [] startTimeLabelTextmMessageColor;
	public static int [] timeTextmMessageColor;
	public static int [] timeLableTextmMessageColor;
	public static int [] stopwatchTextGrey;
	/**
	 * Ordered night then day, the reverse of the colour arrays, so getTheme reads index 1 when
	 * themeID is true.
	 */
	public static int[]themes;
	public static int[] switchThemes;
	/**
	 * Ordered plain then _light, and read at index 1 in day mode, so day mode gets the _light
	 * layouts.
	 */
	public static int[] alarmTimerLayouts;
	public static int[] alarmTimerLayoutsNosecs;
	
	public static int []  mBtnBackgroundColor;
	public static int []  mDissmissBtnBackgroundColor;
	public static int []  mSnoozeBtnBackgroundColor;
	public static int []  mRestartBtnBackgroundColor;
	/**
	 * Chooses first by showSec and then by the flag; for example, showSec false with themeID true
	 * yields alarm_timerlayout_nosecs_light.
	 */
	public static int getAlarmTimerLayout(boolean showSec){
		if(showSec){
			return themeID ? alarmTimerLayouts[1]:alarmTimerLayouts[0];
		}
		else{
			return themeID ? alarmTimerLayoutsNosecs[1]:alarmTimerLayoutsNosecs[0];
		}
	}
	public static int getFloatActionButtonResource(){
		return themeID ? R.drawable.moon : R.drawable.sun;
	}
    /**
     * Runs once, on first use of the class, and dereferences Timers4Me.timers4me, so that field
     * must be set before any member here is touched. Otherwise the NullPointerException surfaces
     * as an ExceptionInInitializerError and later uses of the class fail with
     * NoClassDefFoundError.
     */
    static
    {
    	SharedPreferences sharePreSaveData=Timers4Me.timers4me.getSharedPreferences(Timers4Me.PREFS_NAME, 0);
    	
    	// Reads the same key that toggleTheme writes; with no saved value the default false gives
    	// night mode.
    	themeID= sharePreSaveData.getBoolean(Timers4Me.THEME_ID, false);
    	bottomBarDivider=new int[]{R.color.bottombar_divider_day,R.color.bottombar_divider_night};
    	listViewDivider=new int[]{R.color.bottombar_divider_day,R.color.listview_divider_night};
    	imageViewBackGround=new int[]{R.drawable.clock_selector_day,R.drawable.clock_selector_night};
    	imageCategoryViewBackGround=new int[]{R.drawable.category_selector_day,R.drawable.category_selector_night};
    	bottomBarBackGround=new int[]{R.drawable.bottom_bar_selector_day,R.drawable.bottom_bar_selector_night};
    	categoryLabelSelector=new int[]{R.drawable.category_label_selector_day,R.drawable.category_label_selector_night};
    	categoryEditDialog=new int[]{R.color.category_dialog_day,R.color.category_dialog_night};
    	startTimeTextValueColor=new int[]{R.color.text_value_color_start,R.color.start_text_color_night};
    	timeTextValueColor=new int[]{R.color.text_value_color,R.color.text_message_color_night};
    	timeTotalTimeColor=new int[]{R.color.text_value_color_start,R.color.text_message_color_night};
    	stopTimeTextValueColor=new int[]{R.color.text_value_color,R.color.text_lable_message_color_night};
    	
    	snoozeTimeTextmValueColor=new int[]{R.color.snooze_start_day,R.color.snooze_text_value_color_night};
    	startTextmFormatColor=new int[]{R.color.text_value_color_start,R.color.start_text_color_night};
    	stopTimeTextmFormatColor=new int[]{R.color.pause_text_format_color,R.color.text_lable_message_color_night};
    	snoozeTimeTextmFormatColor=new int[]{R.color.snooze_start_day, R.color.text_format_color_night};
    	startTimeTextmMessageColor=new int[]{R.color.pause_text_message_color,R.color.start_text_color_night};
    	startTimeLabelTextmMessageColor=new int[]{R.color.pause_text_message_color,R.color.text_message_color_night};
    	timeTextmMessageColor=new int[]{R.color.pause_text_message_colors,R.color.text_message_color_night};
    	timeLableTextmMessageColor=new int[]{R.color.pause_text_message_color,R.color.text_lable_message_color_night};
    	stopwatchTextGrey=new int[]{R.color.stopwatch_text_grey,R.color.text_lable_message_color_night};
    	themes=new int[]{R.style.Theme_Timers4me_Night,R.style.Theme_Timers4me_Day};
    	switchThemes=new int[]{R.style.DarkSwitch,R.style.LightSwitch};
    	alarmTimerLayouts=new int[]{R.layout.alarm_timerlayout,R.layout.alarm_timerlayout_light};
    	alarmTimerLayoutsNosecs=new int[]{R.layout.alarm_timerlayout_nosecs,R.layout.alarm_timerlayout_nosecs_light};
    	mBtnBackgroundColor=new int[]{R.drawable.list_selector_background_day,R.drawable.list_selector_background};
    	mDissmissBtnBackgroundColor=new int[]{R.drawable.btn_raised_dissmiss_day,R.drawable.btn_raised_dissmiss};
    	mSnoozeBtnBackgroundColor=new int[]{R.drawable.btn_raised_snooze_day,R.drawable.btn_raised_snooze};
    	mRestartBtnBackgroundColor=new int[]{R.drawable.btn_raised_restart_day,R.drawable.btn_raised_restart};
    	
        
    }
    
    /**
     * Flips the in-memory flag first and then persists it with commit, which writes synchronously
     * before returning, so a setTheme(Context) call right after reads the new value. No view or
     * activity theme is changed here.
     */
    public static void toggleTheme(){
    	themeID=!themeID;
    	SharedPreferences sharedPreferences = Timers4Me.timers4me.getSharedPreferences(Timers4Me.PREFS_NAME,0);
   	    SharedPreferences.Editor editer = sharedPreferences.edit();
   		editer.putBoolean(Timers4Me.THEME_ID,themeID);
   		editer.commit();
    }
    /**
     * The result is a style resource ID for Context.setTheme; with themeID true it is themes[1],
     * Theme_Timers4me_Day.
     */
    public static int getTheme()
    {
    	return themeID? themes[1] : themes[0];
    }
    /**
     * Same index rule as getTheme: day mode yields LightSwitch.
     */
    public static int getSwitchTheme(){
    	return themeID? switchThemes[1] : switchThemes[0];
    }
    /**
     * Reads the flag from the given context's preferences rather than from themeID. Both read one
     * key, so after toggleTheme they pick the same style. Android applies a context theme only to
     * views created afterwards, so this belongs before inflation.
     */
    public static void setTheme(Context context)
    {
        SharedPreferences sharePreSaveData=context.getSharedPreferences(Timers4Me.PREFS_NAME, 0);
        Boolean mTheme=sharePreSaveData.getBoolean(Timers4Me.THEME_ID, false);
        if(mTheme){
        	context.setTheme(R.style.Theme_Timers4me_Day);
        }
        else{
        	context.setTheme(R.style.Theme_Timers4me_Night);
        }
		
    }
    /**
     * The mode comes from the caller, not the saved flag: true picks the day divider at index 0.
     * The Boolean is unboxed, so null throws NullPointerException, and the same holds for every
     * setter below that takes a dayOrNight or themeID Boolean.
     */
    public static void setBottomBarDividerColor( LinearLayout linearLayout,Boolean dayOrNight,Context context)
    {
    	if(dayOrNight){
    		linearLayout.setBackgroundColor(context.getResources().getColor(bottomBarDivider[0]));
    	}
    	else{
    		linearLayout.setBackgroundColor(context.getResources().getColor(bottomBarDivider[1]));
    	}
    }
    
    /**
     * Day mode (themeID true) takes index 0, the _day selector; the dismiss, snooze and restart
     * setters below follow the same rule with their own arrays.
     */
    public static void setBtnBackGround( Button btn,Context context)
    {
    	if(themeID){
    		btn.setBackgroundResource(mBtnBackgroundColor[0]);
    	}else{
    		btn.setBackgroundResource(mBtnBackgroundColor[1]);
    	}
    		
    }
    
    public static void setDissmissBtnBackGround( Button btn,Context context)
    {
    	if(themeID){
    		btn.setBackgroundResource(mDissmissBtnBackgroundColor[0]);
    	}else{
    		btn.setBackgroundResource(mDissmissBtnBackgroundColor[1]);
    	}
    		
    }
    
    public static void setSnoozeBtnBackGround( Button btn,Context context)
    {
    	if(themeID){
    		btn.setBackgroundResource(mSnoozeBtnBackgroundColor[0]);
    	}else{
    		btn.setBackgroundResource(mSnoozeBtnBackgroundColor[1]);
    	}
    		
    }
    
    public static void setRestartBtnBackGround( Button btn,Context context)
    {
    	if(themeID){
    		btn.setBackgroundResource(mRestartBtnBackgroundColor[0]);
    	}else{
    		btn.setBackgroundResource(mRestartBtnBackgroundColor[1]);
    	}
    		
    }
    
    /**
     * Loads the drawable through ResourcesCompat with no Theme and sets it with
     * View.setBackground. These are the same drawables the View overload below takes from
     * imageViewBackGround, but a LinearLayout argument always binds to this overload at compile
     * time.
     */
    public static void setImageViewBackGround( LinearLayout linearLayout,Context context)
    {
    	
    		if(themeID)
        		linearLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.clock_selector_day, null));
        	else
        		linearLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.clock_selector_night, null));
    	
    }
    /**
     * Makes the same choice as the ImageButton overload that follows.
     */
    public static void setCategoryLabelSelctor(LinearLayout linearLayout,Context context){
    	if(themeID)
        	linearLayout.setBackgroundResource(R.drawable.category_label_selector_day);
        else
        	linearLayout.setBackgroundResource(R.drawable.category_label_selector_night);
    }
    public static void setCategoryLabelSelctor(ImageButton imageButton,Context context){
    	if(themeID)
    		imageButton.setBackgroundResource(R.drawable.category_label_selector_day);
        else
        	imageButton.setBackgroundResource(R.drawable.category_label_selector_night);
    }
    /**
     * A colour resource is passed as a background, which setBackgroundResource turns into a flat
     * colour drawable.
     */
    public static void setCategoryEditDialog(LinearLayout linearLayout,Context context){
    	if(themeID)
        	linearLayout.setBackgroundResource(R.color.category_dialog_day);
        else
        	linearLayout.setBackgroundResource(R.color.category_dialog_night);
    }
    public static void setCategoryImageViewBackGround( ImageView imageView,Context context)
    {
    	
    		if(themeID)
    			imageView.setBackgroundResource(imageCategoryViewBackGround[0]);
        	else
        		imageView.setBackgroundResource(imageCategoryViewBackGround[1]);
    	
    }
    
    /**
     * The parameter named themeID hides the static field, so the caller's value decides: true
     * picks clock_selector_day through imageViewBackGround[0].
     */
    public static void setListViewBackGround(ListView listView,Boolean themeID,Context context)
    {
    	if(themeID)
    		listView.setBackgroundResource(imageViewBackGround[0]);
    	else
    		listView.setBackgroundResource(imageViewBackGround[1]);
    }
    
    /**
     * Accepts any View, so it covers views that are not a LinearLayout; it loads the same selector
     * pair by resource ID.
     */
    public static void setImageViewBackGround( View view,Context context)
    {
    	if(themeID)
    		view.setBackgroundResource(imageViewBackGround[0]);
    	else
    		view.setBackgroundResource(imageViewBackGround[1]);
    }
    
    /**
     * listViewDivider shares its day entry with bottomBarDivider, so only the night colour differs
     * from the bottom bar divider.
     */
    @SuppressLint("NewApi")
    public static void setListViewDivider( LinearLayout linearLayout,Context context)
    {
    	if(themeID){
    		linearLayout.setBackgroundColor(context.getResources().getColor(listViewDivider[0]));
    	}
    	else{
    		linearLayout.setBackgroundColor(context.getResources().getColor(listViewDivider[1]));
    	}
    }
    /**
     * The mode comes from the caller; true picks the day selector.
     */
    public static void setBottomBarBackGround( LinearLayout linearLayout,Boolean dayOrNight,Context context)
    {
    	if(dayOrNight){
    		linearLayout.setBackgroundResource(R.drawable.bottom_bar_selector_day);
    	}
    	else{
    		linearLayout.setBackgroundResource(R.drawable.bottom_bar_selector_night);
    	}
    }
    
    /**
     * Each text colour setter from here through setTextMessageColor uses the caller's Boolean to
     * pick index 0 (day) or 1 (night) from its array and applies the resolved colour. Several
     * arrays share entries; for example, startTimeTextValueColor and startTextmFormatColor hold
     * the same pair, so changing one colour resource affects several setters.
     */
    @SuppressLint("NewApi")
    public static void setTextValueColorStart( TextView textView,Boolean dayOrNight,Context context)
    {
    	if(dayOrNight){
    		textView.setTextColor(context.getResources().getColor(startTimeTextValueColor[0]));
    	}
    	else{
    		textView.setTextColor(context.getResources().getColor(startTimeTextValueColor[1]));
    	}
    }
    /**
     * Shares its day colour with the start value colour but uses text_message_color_night at
     * night.
     */
    @SuppressLint("NewApi")
    public static void setTotaleTimeColor(TextView textView,Boolean dayOrNight,Context context){
    	if(dayOrNight){
    		textView.setTextColor(context.getResources().getColor(timeTotalTimeColor[0]));
    	}
    	else{
    		textView.setTextColor(context.getResources().getColor(timeTotalTimeColor[1]));
    	}
    	
    }
    @SuppressLint("NewApi")
    public static void setTextValueColor( TextView textView,Boolean dayOrNight,Context context)
    {
    	if(dayOrNight){
    		textView.setTextColor(context.getResources().getColor(timeTextValueColor[0]));
    	}
    	else{
    		textView.setTextColor(context.getResources().getColor(timeTextValueColor[1]));
    	}
    }
    @SuppressLint("NewApi")
    public static void setTextValueColorStop( TextView textView,Boolean dayOrNight,Context context)
    {
    	if(dayOrNight){
    		textView.setTextColor(context.getResources().getColor(stopTimeTextValueColor[0]));
    	}
    	else{
    		textView.setTextColor(context.getResources().getColor(stopTimeTextValueColor[1]));
    	}
    }
    /**
     * The day entry snooze_start_day is also the colour setImageColor and setBarOnOffColorSnooze
     * use as a day tint.
     */
    @SuppressLint("NewApi")
    public static void setTextValueColorSnooze( TextView textView,Boolean dayOrNight,Context context)
    {
    	if(dayOrNight){
    		textView.setTextColor(context.getResources().getColor(snoozeTimeTextmValueColor[0]));
    	}
    	else{
    		textView.setTextColor(context.getResources().getColor(snoozeTimeTextmValueColor[1]));
    	}
    }
	
	
    @SuppressLint("NewApi")
    public static void setTextFormatColorStart( TextView textView,Boolean dayOrNight,Context context)
    {
    	if(dayOrNight){
    		textView.setTextColor(context.getResources().getColor(startTextmFormatColor[0]));
    	}
    	else{
    		textView.setTextColor(context.getResources().getColor(startTextmFormatColor[1]));
    	}
    }
    @SuppressLint("NewApi")
    public static void setTextFormatColorStop( TextView textView,Boolean dayOrNight,Context context)
    {
    	if(dayOrNight){
    		textView.setTextColor(context.getResources().getColor(stopTimeTextmFormatColor[0]));
    	}
    	else{
    		textView.setTextColor(context.getResources().getColor(stopTimeTextmFormatColor[1]));
    	}
    }
    @SuppressLint("NewApi")
    public static void setTextFormatColorSnooze( TextView textView,Boolean dayOrNight,Context context)
    {
    	if(dayOrNight){
    		textView.setTextColor(context.getResources().getColor(snoozeTimeTextmFormatColor[0]));
    	}
    	else{
    		textView.setTextColor(context.getResources().getColor(snoozeTimeTextmFormatColor[1]));
    	}
    }
	
	
    @SuppressLint("NewApi")
    public static void setTextMessageColorStart( TextView textView,Boolean dayOrNight,Context context)
    {
    	if(dayOrNight){
    		textView.setTextColor(context.getResources().getColor(startTimeTextmMessageColor[0]));
    	}
    	else{
    		textView.setTextColor(context.getResources().getColor(startTimeTextmMessageColor[1]));
    	}
    }
    @SuppressLint("NewApi")
    public static void setLabelTextMessageColorStart( TextView textView,Boolean dayOrNight,Context context)
    {
    	if(dayOrNight){
    		textView.setTextColor(context.getResources().getColor(startTimeLabelTextmMessageColor[0]));
    	}
    	else{
    		textView.setTextColor(context.getResources().getColor(startTimeLabelTextmMessageColor[1]));
    	}
    }
    @SuppressLint("NewApi")
    public static void setTextMessageColor( TextView textView,Boolean dayOrNight,Context context)
    {
    	if(dayOrNight){
    		textView.setTextColor(context.getResources().getColor(timeTextmMessageColor[0]));
    	}
    	else{
    		textView.setTextColor(context.getResources().getColor(timeTextmMessageColor[1]));
    	}
    }
    
    /*
     * set Colors of stopWatch Log
     */
    @SuppressLint("NewApi")
    public static void setLableTextMessageColor( TextView textView,Context context)
    {
    	// Reads the saved flag instead of a parameter; themeID true picks index 0, the day label
    	// colour.
    	if(themeID){
    		textView.setTextColor(context.getResources().getColor(timeLableTextmMessageColor[0]));
    	}
    	else{
    		textView.setTextColor(context.getResources().getColor(timeLableTextmMessageColor[1]));
    	}
    }
    
    /**
     * Applies the same colour pair as setLableTextMessageColor to the indicator's titles; the
     * indicator receives a resolved colour value, not a resource ID.
     */
    public static void setLogIndicatorColor( TitlePageIndicator indicator,Context context)
    {
    	if(themeID){
    		indicator.setTextColor(context.getResources().getColor(timeLableTextmMessageColor[0]));
    	}
    	else{
    		indicator.setTextColor(context.getResources().getColor(timeLableTextmMessageColor[1]));
    	}
    }
   
    /**
     * Follows the saved flag, with stopwatch_text_grey for day.
     */
    @SuppressLint("NewApi")
    public static void setStopWatchTotalTimeTextColor( TextView textView,Context context)
    {
    	if(themeID){
   			textView.setTextColor(context.getResources().getColor(stopwatchTextGrey[0]));
    	}
    	else{
   			textView.setTextColor(context.getResources().getColor(stopwatchTextGrey[1]));
    	}
    }
    /**
     * The switch picks a colour family by mTimerFlag: case 0 uses the snooze_start colours, case 1
     * play_start, case 2 pause_start, and any other value the default colours. In day mode every
     * case tints with SRC_IN, which keeps the image's alpha and replaces its colour.
     */
    @SuppressLint("NewApi")
    public static void setImageColor( ImageView mImageViewButton,int mTimerFlag,Context context)
    {
    	switch(mTimerFlag){
    		case 0:
    			if(themeID){
    				mImageViewButton.setColorFilter(context.getResources().getColor(R.color.snooze_start_day), PorterDuff.Mode.SRC_IN);
    		    }
    		    else{
    		    	 // At night, cases 0 and 1 set a background colour and leave any colour filter
    		    	 // from an earlier call in place; only case 2 tints at night.
    		    	 mImageViewButton.setBackgroundResource(R.color.snooze_start_night);
    		    }
    			break;
    		case 1:
    			 if(themeID){
    				 mImageViewButton.setColorFilter(context.getResources().getColor(R.color.play_start_day), PorterDuff.Mode.SRC_IN);
    		    }
    		    else{
    		    	 mImageViewButton.setBackgroundResource(R.color.play_start);
    		    }
    			break;
    		case 2:
    			 if(themeID){
    				 mImageViewButton.setColorFilter(context.getResources().getColor(R.color.pause_start_day), PorterDuff.Mode.SRC_IN);
    				}
    		    else{
    		    	 mImageViewButton.setColorFilter(context.getResources().getColor(R.color.pause_start_night), PorterDuff.Mode.SRC_IN);
    		    }
    			break;
    		// Also reached by negative flags. For example, flag 3 at night clears any filter first
    		// and then shows tran_white behind the image.
    		default:
    			if(themeID){
    				mImageViewButton.setColorFilter(context.getResources().getColor(R.color.default_start_day), PorterDuff.Mode.SRC_IN);
    		    }
    		    else{
    		    	mImageViewButton.clearColorFilter();
    		    	 mImageViewButton.setBackgroundResource(R.color.tran_white);
    		    }
    			break;		
    	}
    }

    /**
     * Day mode tints the current image. Night mode swaps the image to ic_indicator_on and does not
     * clear a colour filter set earlier on the same view.
     */
    @SuppressLint("NewApi")
    public static void setBarOnOffColorPause( ImageView imageView,Boolean dayOrNight,Context context)
    {
    	if(dayOrNight){
    		imageView.setColorFilter(context.getResources().getColor(R.color.pause_start_day), PorterDuff.Mode.SRC_IN);
    	}
    	else{
    		imageView.setImageResource(R.drawable.ic_indicator_on);
    	}
    }
    
    /**
     * Same split as the pause setter but reads the saved flag. The night image, ic_indicator_on,
     * is shared with setBarOnOffColorPause, and only the day tint differs.
     */
    @SuppressLint("NewApi")
    public static void setBarOnOffColorActive( ImageView imageView,Context context)
    {
    	if(themeID){
    		imageView.setColorFilter(context.getResources().getColor(R.color.play_start_day), PorterDuff.Mode.SRC_IN);
    	}
    	else{
    		imageView.setImageResource(R.drawable.ic_indicator_on);
    	}
    }
    
    /**
     * Day tints with snooze_start_day; night swaps in ic_indicator_snooze.
     */
    @SuppressLint("NewApi")
    public static void setBarOnOffColorSnooze( ImageView imageView,Context context)
    {
    	if(themeID){
    		imageView.setColorFilter(context.getResources().getColor(R.color.snooze_start_day), PorterDuff.Mode.SRC_IN);
    	}
    	else{
    		imageView.setImageResource(R.drawable.ic_indicator_snooze);
    	}
    }
    
    /**
     * Day tints with default_start_day; night swaps in ic_indicator_off.
     */
    @SuppressLint("NewApi")
    public static void setBarOnOffColorStop( ImageView imageView,Context context)
    {
    	if(themeID){
    		imageView.setColorFilter(context.getResources().getColor(R.color.default_start_day), PorterDuff.Mode.SRC_IN);
    	}
    	else{
    		imageView.setImageResource(R.drawable.ic_indicator_off);
    	}
    }
    
 /**
  * The annotation silences the deprecation of Resources.getDrawable(int). The three progress
  * setters differ only in their day and night drawable pair, and the caller's Boolean picks
  * between them.
  */
 @SuppressWarnings("deprecation")
public static void setProgressBarColorStop( ProgressBar progressBar,Boolean dayOrNight,Context context)

    	  {
    		
    	    	if(dayOrNight){
    	    		
    	    		progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_stop_day));
    	    	}
    	    	else{
    	    		progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_stop_night));
    	    	}
    	    }
 @SuppressWarnings("deprecation")
public static void setProgressBarColorPlay( ProgressBar progressBar,Boolean dayOrNight,Context context)
{
		
	if(dayOrNight){
		
		progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_play_day));
	}
	else{
		progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_play_night));
	}
	}
 @SuppressWarnings("deprecation")
public static void setProgressBarColorPause( ProgressBar progressBar,Boolean dayOrNight,Context context)
{
		
	if(dayOrNight){
		
		progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_pause_day));
	}
	else{
		progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_pause_night));
	}
 }
 
 /**
  * Only day mode changes anything; in night mode the view keeps whatever filter it already had.
  */
 @SuppressLint("NewApi")
 public static void setMenuItemColor(ImageView itemImageView,Context context){
	 if(themeID){
	    	itemImageView.setColorFilter(context.getResources().getColor(R.color.menu_image_day), PorterDuff.Mode.SRC_IN);
	    	}
 }
    
 @SuppressLint("NewApi")
 public static void setRepeateNumberColor(TextView textview,Context context){
	 if(themeID){
		 textview.setTextColor(context.getResources().getColor(R.color.black));
	 }
	  else{
		  textview.setTextColor(context.getResources().getColor(R.color.repeat_number_color));
	  }
 }
 /**
  * Day mode shares play_start_day with the play tints; night mode uses play_end rather than
  * play_start.
  */
 @SuppressLint("NewApi")
 public static void setCurrentRoundNumberColor(TextView textview,Context context){
	 if(themeID){
		 textview.setTextColor(context.getResources().getColor(R.color.play_start_day));
	 }
	  else{
		  textview.setTextColor(context.getResources().getColor(R.color.play_end));
	  }
 }
 /**
  * Only flags 0 and 1 are handled; any other value leaves the switch without touching the view.
  * Unlike setImageColor, both modes tint with SRC_IN here, so the image's own shape and alpha stay
  * in either mode.
  */
 @SuppressLint("NewApi")
 public static void setImageClockColor(ImageView imageView,int flag,Context context){
	 switch(flag){
		 case 0:
			 if(themeID){
				 imageView.setColorFilter(context.getResources().getColor(R.color.snooze_start_day), PorterDuff.Mode.SRC_IN);
		     }
		     else{
		    	  imageView.setColorFilter(context.getResources().getColor(R.color.snooze_start_night), PorterDuff.Mode.SRC_IN);
		     }
			 break;
		case 1:
			 if(themeID){
				 imageView.setColorFilter(context.getResources().getColor(R.color.play_start_day), PorterDuff.Mode.SRC_IN);
		    }
		    else{
		    	 imageView.setColorFilter(context.getResources().getColor(R.color.play_start), PorterDuff.Mode.SRC_IN);
		    }
			break;
				
		 
	 }
	 
 }
    
    
    
}

/*
 * Builds toasts whose content is the mtoast layout, shown at the bottom centre and raised 80
 * pixels. Each static makeText or makeTextAnim inflates a fresh layout, fills its text view,
 * optionally shows and animates its image view, stores the new Toast in the shared static field
 * and returns it for the caller to show. The instance route instead builds one toast in the
 * constructor, and then setText, setDuration and show act on it. Because the field is static, the
 * toast built last by either route is the one that setDuration and show reach.
 */
package com.yw.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yw.smartm.R;
import com.yw.utils.App;

public class MToast {

	/**
	 * Read from the App singleton when an instance is created, so App must already be set up
	 * before any MToast is constructed.
	 */
	Context mContext = App.getInstance().getApplicationContext();
	/**
	 * Shared by every instance and every factory call, and each build replaces it.
	 */
	static Toast toast;
	/**
	 * Text view of the layout inflated by this instance's constructor; the factory methods never
	 * set it.
	 */
	TextView tv;

	public MToast() {
		toast = new Toast(mContext);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
		// The value goes straight to Toast.setDuration; the factories pass 1500 instead.
		toast.setDuration(2000);
		// Inflated with no parent, so the toast uses it as its root view.
		View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mtoast, null);
		tv = (TextView)view.findViewById(R.id.tv);
		toast.setView(view);
	}
	
	
	public static Toast makeText(int textID){
		toast = new Toast(App.getInstance().getApplicationContext());
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
		View view = ((LayoutInflater) App.getInstance().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mtoast, null);
		TextView textView = (TextView)view.findViewById(R.id.tv);
		// An int argument is read as a string resource id, not as text to print.
		textView.setText(textID);
		toast.setView(view);
		toast.setDuration(1500);
		return toast;
	}
	
	public static Toast makeText(String text){
		toast = new Toast(App.getInstance().getApplicationContext());
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
		View view = ((LayoutInflater) App.getInstance().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mtoast, null);
		TextView textView = (TextView)view.findViewById(R.id.tv);
		textView.setText(text);
		toast.setView(view);
		toast.setDuration(1500);
		return toast;
	}
	
	
	public static Toast makeText(int textID,int ImageID){
		toast = new Toast(App.getInstance().getApplicationContext());
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
		View view = ((LayoutInflater) App.getInstance().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mtoast, null);
		ImageView iv = (ImageView)view.findViewById(R.id.iv);
		// Only the image overloads make the image view visible, so the text-only toasts show just
		// the text.
		iv.setVisibility(View.VISIBLE);
		iv.setImageResource(ImageID);
		TextView textView = (TextView)view.findViewById(R.id.tv);
		textView.setText(textID);
		toast.setView(view);
		toast.setDuration(1500);
		return toast;
	}
	
	public static Toast makeText(String text,int ImageID){
		toast = new Toast(App.getInstance().getApplicationContext());
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
		View view = ((LayoutInflater) App.getInstance().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mtoast, null);
		ImageView iv = (ImageView)view.findViewById(R.id.iv);
		iv.setVisibility(View.VISIBLE);
		iv.setImageResource(ImageID);
		TextView textView = (TextView)view.findViewById(R.id.tv);
		textView.setText(text);
		toast.setView(view);
		toast.setDuration(1500);
		return toast;
	}
	
	public static Toast makeTextAnim(int textID,int ImageID,int animID){
		toast = new Toast(App.getInstance().getApplicationContext());
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
		View view = ((LayoutInflater) App.getInstance().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mtoast, null);
		ImageView iv = (ImageView)view.findViewById(R.id.iv);
		iv.setVisibility(View.VISIBLE);
		iv.setImageResource(ImageID);
		// The animation resource must have a set at its root, because the result is cast to
		// AnimationSet. It is attached to the image and started before the toast itself is shown.
		AnimationSet aset = (AnimationSet)AnimationUtils.loadAnimation(App.getInstance().getApplicationContext(), animID);
		iv.setAnimation(aset);
		aset.start();
		TextView textView = (TextView)view.findViewById(R.id.tv);
		textView.setText(textID);
		toast.setView(view);
		toast.setDuration(1500);
		return toast;
	}
	
	public static Toast makeTextAnim(String text,int ImageID,int animID){
		toast = new Toast(App.getInstance().getApplicationContext());
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
		View view = ((LayoutInflater) App.getInstance().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mtoast, null);
		ImageView iv = (ImageView)view.findViewById(R.id.iv);
		iv.setVisibility(View.VISIBLE);
		iv.setImageResource(ImageID);
		AnimationSet aset = (AnimationSet)AnimationUtils.loadAnimation(App.getInstance().getApplicationContext(), animID);
		iv.setAnimation(aset);
		aset.start();
		TextView textView = (TextView)view.findViewById(R.id.tv);
		textView.setText(text);
		toast.setView(view);
		toast.setDuration(1500);
		return toast;
	}
	

	/**
	 * Changes only the view this instance inflated; toasts from the static factories are not
	 * affected.
	 */
	public void setText(String text){
		tv.setText(text);
	}
	
	public void setText(int textID){
		tv.setText(textID);
	}
	
	public void setDuration(int duration){
		toast.setDuration(duration);
	}
	
	public void show(){
		toast.show();
	}
	
}

/*
 * Shows a drawable in a cancelable alert dialog built from a layout resource. Tapping the inflated
 * layout or outside the dialog closes it.
 */
package com.ixvoro.android.androidlibs.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import app.res.ResourceIds;

public class ImageDialog {
	
	public static void show(final Context context, final Drawable drawable) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent because the dialog supplies its own container through setView.
		View root = inflater.inflate(ResourceIds.Layout.imageDialog, null);
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		ImageView imageView = (ImageView) root.findViewById(ResourceIds.DrawableIds.imageView);
		imageView.setImageDrawable(drawable);
		alertDialog.setView(root);
		alertDialog.setCancelable(true);
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
		
		// The listener sits on the root of the inflated layout, so a tap anywhere inside it
		// cancels the dialog. It is attached after show, which is fine because it takes effect for
		// later taps.
		root.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});
	}
	
}

/*
 * Shows a city picker layout inside a dialog with a transparent background. createBuilder must run
 * before show, because it inflates the layout and stores both the builder and the picker view.
 * show then creates and shows a separate AlertDialog from that builder. getCityPicker returns null
 * until createBuilder has run.
 */
package com.beldalio.app.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.beldalio.app.R;
import com.beldalio.app.views.CityPickerLayout;

public class CityPickerDialog extends android.app.AlertDialog {

    private Context context;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private CityPickerLayout cityPicker;

    public CityPickerDialog(Context context) {
        super(context);
        this.context = context;
    }

    @SuppressLint("InflateParams")
    public Builder createBuilder() {
        // The layout is inflated without a parent, so its root layout params are dropped, and the
        // builder supplies the view instead.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_city_picker, null);
        cityPicker = (CityPickerLayout) view.findViewById(R.id.city_picker);

        builder = new AlertDialog.Builder(context,android.R.style.Theme_Holo_Light_Dialog);
        builder.setView(view);
        return builder;
    }

    @Override
    public void show() {
        // Each call creates a new dialog from the builder stored by createBuilder.
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // an application window, shown on the token of the activity the dialog was built with
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        dialog.show();
    }

    public CityPickerLayout getCityPicker() {
        return cityPicker;
    }
}

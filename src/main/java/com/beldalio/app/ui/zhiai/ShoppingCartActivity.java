/*
 * Activity that only sets the shopping cart layout as its content when it is created.
 */
package com.beldalio.app.ui.zhiai;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.beldalio.app.R;

public class ShoppingCartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
    }
}

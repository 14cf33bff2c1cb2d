package com.callelio.mall.ui.mvp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.callelio.mall.http.entity.Sku;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

/**
 * Opens the customer service chat titled by extra "text"; extra "data" (a Sku) names the product
 * asked about. The screen itself closes at once.
 */
public class CustomerServiceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("text");
        Sku sku = (Sku) getIntent().getSerializableExtra("data");
        Unicorn.openServiceActivity(this, title, new ConsultSource(null, title, sku == null ? null : sku.getTitle()));
        finish();
    }
}

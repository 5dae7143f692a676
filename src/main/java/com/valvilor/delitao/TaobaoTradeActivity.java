/*
 * Takes a link typed by the user and passes it, trimmed, to AlibcUtil.showTaobaoDetail; an empty
 * field shows a prompt instead.
 */
package com.valvilor.delitao;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valvilor.delitao.util.AlibcUtil;

/**
 * 淘宝商品详情：输入商品链接后打开详情页
 */
public class TaobaoTradeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taobao_trade);
        // Declared final so the click listener can read the field when the button is pressed.
        final EditText etItemUrl = (EditText) findViewById(R.id.et_item_url);
        findViewById(R.id.btn_open_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of whitespace is rejected like an empty
                // field.
                String url = etItemUrl.getText().toString().trim();
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(getApplicationContext(), "请输入商品链接", Toast.LENGTH_SHORT).show();
                } else {
                    AlibcUtil.showTaobaoDetail(TaobaoTradeActivity.this, url);
                }
            }
        });
    }
}

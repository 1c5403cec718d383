/*
 * Order confirmation screen that only shows ac_confirmation through BaseActivity; init is empty,
 * so there is no further behaviour.
 */
package com.bm.activity.examination;

import android.os.Bundle;

import com.bm.base.BaseActivity;
import com.bm.yuanhuayiliao.R;

/**
 * 确认订单
 */
public class ConfirmationAc extends BaseActivity {

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            contentView(R.layout.ac_confirmation);
            init() ;
            
    }

    private void init() {
        
    }
    
}

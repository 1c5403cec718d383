/*
 * Appointment screen that uses the stored login token to fetch the user's card service units and
 * examination products, and shows them in two grids. Each section is hidden when its list is
 * empty. Gson parses the response into ExaminationEntiy, and each item is copied into the two
 * lists that back the adapters. A tap on either grid finds its item by position in those lists and
 * stores the item's ID in SharePreferenceUtil. It then opens ExaminationDetailAc with a bundle
 * whose type is "1.1" for a card unit or "1.2" for a product.
 */
package com.bm.activity.examination;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.bm.adapter.AppointmentOtherAdapter;
import com.bm.adapter.AppointmentVipAdapter;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bean.CardServiceUnitItem;
import com.bm.bean.ExaminationEntiy;
import com.bm.bean.PhysicalsProduct;
import com.bm.util.SharePreferenceUtil;
import com.bm.widget.MyGridView;
import com.bm.yuanhuayiliao.R;
import com.google.gson.Gson;
import com.loonandroid.pc.internet.AjaxCallBack;
import com.loonandroid.pc.internet.FastHttp;
import com.loonandroid.pc.internet.ResponseEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约服务
 *
 */
public class AppointmentAc extends BaseActivity {

    private MyGridView gv_vip,gv_vip_other ;
    private ArrayList<String> vipList = new ArrayList<String>() ;
    private LinearLayout ll_vip,ll_other ;
    /**
     * Backs gv_vip; click positions index straight into it, so it must keep the same order as the
     * adapter's data.
     */
    private ArrayList<CardServiceUnitItem> cardServiceUnitList ;
    private ArrayList<PhysicalsProduct> physicalsProductList ;
    private AppointmentVipAdapter vipAdapter ;
    private AppointmentOtherAdapter otherAdapter ;
    /**
     * Rebuilt on each grid tap; only the latest tap's extras are kept.
     */
    private Bundle bundle ;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            contentView(R.layout.ac_appointment);
            physicalsProductList = new ArrayList<PhysicalsProduct>();
            cardServiceUnitList = new ArrayList<CardServiceUnitItem>();
            // The list was created just above, so this check is always true and the dialog always
            // shows; stop or callBack hides it.
            if(physicalsProductList.size() == 0){
        		showProgressDialog();
        	}
            // init runs before the request so the layouts and grids exist when the callback
            // touches them.
            init() ;
            setTitleName("体检预约服务");
            getPhysical();
            setDate() ;
    }

    private void setDate() {
        
    }
    
    private void getPhysical() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>() ;
        // With no stored token an empty string is sent.
        String token = (String) SharePreferenceUtil.get(this, "token", "");
        map.put("token", token);
        FastHttp.ajax("http://crm.anhe.example:8070/anhe/appandroid/v1.0/getPhysical", map, App.getInstance().config, new AjaxCallBack() {
            @Override
            public boolean stop() {
                hideProgressDialog();
                return false;
            }
             
            @Override
            public void callBack(ResponseEntity data) {
                hideProgressDialog();
                JSONObject object = null ;
                // An empty body ends the callback silently, with no message to the user.
                if(data.getContentAsString() != null){
                	try {
                            object = new JSONObject(data.getContentAsString());
                            Gson gson = new Gson();
                	    // The parsed JSON is serialised again and handed to Gson to build the
                	    // typed entity.
                	    ExaminationEntiy exEntiy = gson.fromJson(object.toString(), ExaminationEntiy.class);
                	    // A refusal (code "0") has no data, only the server's message.
                	    if (exEntiy.getData() == null) {
                	    	toast(object.optString("message"));
                	    	return;
                	    }
                	    // A section with an empty list is hidden, e.g. zero card units hides
                	    // ll_vip while products can still show.
                	    if(exEntiy.getData().getCardServiceUnit().size() < 1){
                	    	ll_vip.setVisibility(View.GONE);
                	    }else{
                	    	ll_vip.setVisibility(View.VISIBLE);
                	    }
                	    
                	    if(exEntiy.getData().getPhysicalsProduct().size() < 1){
                	    	ll_other.setVisibility(View.GONE);
                	    }else{
                	    	ll_other.setVisibility(View.VISIBLE);
                	    }
                	    // Copies four fields of each unit into a new item and appends it; since
                	    // the list starts empty in onCreate, it holds exactly this response's
                	    // units.
                	    for (int i = 0; i < exEntiy.getData().getCardServiceUnit().size(); i++) {
                	    	CardServiceUnitItem item = new CardServiceUnitItem();
                	    	item.setCardServiceUnitId(exEntiy.getData().getCardServiceUnit().get(i).getCardServiceUnitId());
                	    	item.setImgUrl(exEntiy.getData().getCardServiceUnit().get(i).getImgUrl());
                	    	item.setResidue(exEntiy.getData().getCardServiceUnit().get(i).getResidue());
                	    	item.setServiceUnitName(exEntiy.getData().getCardServiceUnit().get(i).getServiceUnitName());
                	    	cardServiceUnitList.add(item);
                		}
                	    vipAdapter = new AppointmentVipAdapter(AppointmentAc.this, cardServiceUnitList);
                	    gv_vip.setAdapter(vipAdapter);
                	    for (int j = 0; j < exEntiy.getData().getPhysicalsProduct().size(); j++) {
                	    	PhysicalsProduct phyItem = new PhysicalsProduct();
                	    	phyItem.setName(exEntiy.getData().getPhysicalsProduct().get(j).getName());
                	    	phyItem.setPhysicalsProductNo(exEntiy.getData().getPhysicalsProduct().get(j).getPhysicalsProductNo());
                	    	phyItem.setPicture1(exEntiy.getData().getPhysicalsProduct().get(j).getPicture1());
                	    	phyItem.setSellPrice(exEntiy.getData().getPhysicalsProduct().get(j).getSellPrice());
                	    	physicalsProductList.add(phyItem);
                		}
                	    otherAdapter = new AppointmentOtherAdapter(AppointmentAc.this, physicalsProductList);
                	    gv_vip_other.setAdapter(otherAdapter);
                	} catch (JSONException e) {
                            e.printStackTrace();
                	}
                	// Logs the raw reply only when the JSONObject was built and the early return
                	// above was not taken.
                	if (object != null) {
                		Log.e("预约服务", object.toString());
                	}
                }
            }
        });
    }

    private void init() {
        ll_vip = (LinearLayout) findViewById(R.id.ll_vip);
        ll_other = (LinearLayout) findViewById(R.id.ll_other);
        gv_vip = (MyGridView) findViewById(R.id.gv_vip);
        gv_vip_other = (MyGridView) findViewById(R.id.gv_vip_other);
        gv_vip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only a residue of exactly 0 is refused; any other value, including a negative
				// one, opens the detail page.
				if(cardServiceUnitList.get(position).getResidue() == 0){
					toast("您使用该项目的权益不足，请再次确认您的服务权限或与安和健康联系！");
				}else{
					bundle = new Bundle();
		    		bundle.putString("type", "1.1");
		    		// The +"" turns the ID into text, so the bundle and the preferences always
		    		// receive a String.
		    		bundle.putString("cardServiceUnitID", cardServiceUnitList.get(position).getCardServiceUnitId()+"");
		    		bundle.putString("physicalsProductNo", "");
		    		SharePreferenceUtil.put(AppointmentAc.this, "cardServiceUnitId", cardServiceUnitList.get(position).getCardServiceUnitId()+"");
		    		openActivity(ExaminationDetailAc.class, bundle);
				}
			}
		});
        
        gv_vip_other.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				bundle = new Bundle();
	    		// Product taps mirror card taps with the ID fields swapped: empty card unit ID,
	    		// filled product number, and no residue check.
	    		bundle.putString("type", "1.2");
	    		bundle.putString("cardServiceUnitID", "");
	    		bundle.putString("physicalsProductNo", physicalsProductList.get(position).getPhysicalsProductNo()+"");
	    		SharePreferenceUtil.put(AppointmentAc.this, "physicalsProductNo", physicalsProductList.get(position).getPhysicalsProductNo()+"");
	    		openActivity(ExaminationDetailAc.class, bundle);
			}
		});
    }
    
}

/*
 * At startup, reads the "multiconfig" asset as Properties and passes its "appid" value through
 * ZipString.zipString2Json. It then initializes VivoUnionSDK with the result and false.
 */
package com.sy37.vivo;

import android.app.Application;

import com.belvazo.msdk.utils.ZipString;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SQVivoApplication extends Application{

	@Override
	public void onCreate() {
		super.onCreate();
		
		Properties prop = null;  
        // Try-with-resources closes the asset stream whether or not loading succeeds.
        try(InputStream  in = getApplicationContext().getResources().getAssets().open("multiconfig")){
            prop = new Properties();   
            prop.load(in);
        } catch (IOException e) {
            prop = null;
        } 
        String appid = prop.getProperty("appid");
        System.out.println("appid="+ZipString.zipString2Json(appid));
		
		VivoUnionSDK.initSdk(this, ZipString.zipString2Json(appid),false);
	}
	
	
}

/*
 * Main screen: one handler opens ResourcesActivity inside this app, and two others start separate
 * apps that the package manager finds by package name.
 */
package org.zalnebex.transitions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class MainActivity extends Activity {
	
	/**
	 * Package names of the two external apps that setHabitat and setPanier launch.
	 */
	public final static String HOUSE = "org.zalnebex.house";
	public final static String PANIER = "org.zalnebex.paniergetik";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
    }
    
    /**
     * The View argument is unused; each handler only starts an activity.
     */
    public void setRessources(View view){
    	Intent intent = new Intent(this, ResourcesActivity.class);
    	startActivity(intent);
    }
    
    /**
     * getLaunchIntentForPackage returns null when the package is not installed; the button then
     * starts nothing.
     */
    public void setPanier(View view) {
    	Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(PANIER);
    	if (LaunchIntent != null) startActivity(LaunchIntent);
	}
    
    /**
     * Works like setPanier, for the HOUSE package.
     */
    public void setHabitat(View view) {
    	Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(HOUSE);
    	if (LaunchIntent != null) startActivity(LaunchIntent);
	}
}

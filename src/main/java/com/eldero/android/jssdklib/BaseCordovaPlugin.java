package com.eldero.android.jssdklib;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Base of the app's Cordova plugins: execute keeps the page's callback and hands the action to
 * executeAction.
 */
public abstract class BaseCordovaPlugin extends CordovaPlugin {
    protected CallbackContext callbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        return executeAction(action, args);
    }

    /**
     * @return false for an action the plugin does not know
     */
    protected abstract boolean executeAction(String action, JSONArray args) throws JSONException;
}

// Stand-in for the MSA OAID SDK's IPermissionCallbackListener (device identifier SDK): type only, no member is used.
package com.bun.miitmdid.interfaces;

public interface IPermissionCallbackListener {
}

/*
 * Plain holder for three strings that describe a failed interface call: its name, parameters and
 * response. LogUploader serializes it with Gson into the upload's message field, and @Keep
 * preserves the field names that Gson uses as JSON keys.
 */
package com.orhanobut.logupload;

import android.support.annotation.Keep;

@Keep
public class ExceptionData {
  public String eInterfaceName;
  public String eInterfaceResponse;
  public String eInterfaceParam;

  public String geteInterfaceName() {
    return eInterfaceName;
  }

  public void seteInterfaceName(String eInterfaceName) {
    this.eInterfaceName = eInterfaceName;
  }

  public String geteInterfaceParam() {
    return eInterfaceParam;
  }

  public void seteInterfaceParam(String eInterfaceParam) {
    this.eInterfaceParam = eInterfaceParam;
  }

  public String geteInterfaceResponse() {
    return eInterfaceResponse;
  }

  public void seteInterfaceResponse(String eInterfaceResponse) {
    this.eInterfaceResponse = eInterfaceResponse;
  }
}

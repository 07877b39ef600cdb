package com.sysato.kankan.socket;

import org.json.JSONArray;

public abstract class JsonArrayCallback
{
  public com.b.a.a.a.a_2 listener = new JsonArrayCallbackAdapter(this);

  public abstract void onResult(JSONArray paramJSONArray);
}

package com.sysato.kankan.socket;

import org.json.JSONArray;

class JsonArrayCallbackAdapter
  implements com.b.a.a.a.a_2
{
  final JsonArrayCallback owner;

  JsonArrayCallbackAdapter(JsonArrayCallback paramJsonArrayCallback)
  {
    this.owner = paramJsonArrayCallback;
  }

  @Override
  public void a(JSONArray paramJSONArray)
  {
    this.owner.onResult(paramJSONArray);
  }
}

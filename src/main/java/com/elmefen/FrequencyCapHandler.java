/*
 * Counts how often each banner has been shown within a period. Counts are stored per ad in
 * SharedPreferences as "date_count_duration" strings, and the yyyyMMddHHmmss date is masked by
 * encrypt. update loads the current count and saves it incremented. load and save treat an entry
 * as live only while its stored duration equals the requested one and its start is no more than
 * that many seconds ago. loadAll reports every live entry with a positive duration as "id,count|"
 * pairs.
 */
package com.elmefen;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

public class FrequencyCapHandler
{
  public static int key = 59823483;
  
  /**
   * XOR with key is its own inverse, so the same call masks a timestamp for storage and recovers
   * it. data must parse as a long.
   */
  public static String encrypt(String data)
  {
    return (Long.parseLong(data) ^ key) + "";
  }
  
  /**
   * Returns 0 for a missing, expired or unparsable entry, or one stored with a different duration.
   * E.g. count 4, duration 3600, started ten minutes ago: now minus 3600 s is before the start, so
   * 4 is returned. With fc_dura 600 the result is 0.
   */
  public static int load(SharedPreferences prefs, String banner_id, int fc_dura)
  {
    int fcount = 0;
    String info = prefs.getString(banner_id, "");
    if (!info.equals(""))
    {
      int duration = 0;
      String[] results = info.split("_");
      results[0] = encrypt(results[0]);
      if ( results.length>=3 ) duration = Integer.parseInt(results[2]);
      try
      {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        
        Calendar now = Calendar.getInstance();
        Calendar d = Calendar.getInstance();
        d.setTime(sdf.parse(results[0]));
        now.add(Calendar.SECOND, -(duration));
        
        //-- check expire or not --//
        if ( duration==fc_dura && !now.after(d) )
          fcount = Integer.parseInt(results[1]);
      }
      catch (ParseException e)
      {
        e.printStackTrace();
      }
    }

    return fcount;
  }
  
  /**
   * Scans every banner stored for the ad. Values are cast to String, so this preferences file must
   * hold only entries written by save.
   */
  public static String loadAll(Context context, String ad_id)
  {
    SharedPreferences prefs = context.getSharedPreferences("pixel_freqCap_encrypt_" + ad_id, 0);
    Map<String, ?> all = prefs.getAll();
    
    String ff = "";
    for (String id : all.keySet())
    {
      String info = "";
      info = (String)all.get(id);
      String[] results = info.split("_");
      results[0] = encrypt(results[0]);
      int duration = 0;
      if ( results.length>=3 ) duration = Integer.parseInt(results[2]);
      try
      {
        //-- date --//
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar now = Calendar.getInstance();
        Calendar d = Calendar.getInstance();
        d.setTime(sdf.parse(results[0]));
        
        //-- duration --//
        now.add(Calendar.SECOND, -(duration));
        
        //-- append --//
        if (duration > 0 && !now.after(d))
          ff = ff + id + "," + results[1] + "|";
      }
      catch (ParseException e)
      {
        e.printStackTrace();
      }
    }

    return ff;
  }
  
  /**
   * Keeps the original start date while its period is still running, so the window is fixed from
   * the first recorded impression. A new, expired or re-timed entry restarts the window at the
   * current time.
   */
  public static void save(SharedPreferences prefs, String banner_id, int count, int fc_dura)
  {
    //-- Open Editor --//
    SharedPreferences.Editor editor = prefs.edit();
    
    //-- date --//
    String info = prefs.getString(banner_id, "");
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
    Calendar now = Calendar.getInstance();
    String date = encrypt(sdf.format(now.getTime())) + "";
    Calendar d = Calendar.getInstance();
    
    //-- duration --//
    int duration = 0;
    
    if (!info.equals(""))
    {
      String[] results = info.split("_");
      String savedDate = encrypt(results[0]);
      if ( results.length>=3 ) duration = Integer.parseInt(results[2]);
      try
      {
        d.setTime(sdf.parse(savedDate));
        now.add(Calendar.SECOND, -(duration));
        
        //-- keep the stored date while its period has not expired --//
        if ( duration==fc_dura && !now.after(d) )
        {
          // results[0] is still masked, so it is stored back unchanged.
          date = results[0];
        }
      }
      catch (ParseException e)
      {
        e.printStackTrace();
      }
    }

    //-- Save Prefs --//
    editor.putString(banner_id, date + "_" + count + "_" + fc_dura);
    Config.LogDebug("FrequencyCapHandler", "Save Preferences bannerid:" + banner_id + " count:" + count + " date:" + encrypt(date) + " fc_dura:" + fc_dura);
    editor.commit();
  }
  
  /**
   * E.g. a live count of 2 is saved as 3, while an expired entry loads as 0 and is saved as 1 with
   * a fresh start date.
   */
  public static void update(Context context, String ad_id, String banner_id, int fc_dura)
  {
    SharedPreferences prefs = context.getSharedPreferences("pixel_freqCap_encrypt_" + ad_id, 0);
    int fcount = load(prefs, banner_id, fc_dura);
    save(prefs, banner_id, ++fcount, fc_dura);
  }
}

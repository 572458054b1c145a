/*
 * Builds and launches Android intents to share a file or text, open store and web pages, rate the
 * app and compose email. getInstance creates one shared instance on first use and, on every call,
 * replaces the static context and app name that every instance method reads, so it must run before
 * any of them. Text shares append the app name and a download link to the caller's text, while the
 * file share wraps the file in a FileProvider content URI.
 */
package app.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.news.world.ml.R;

import java.io.File;

public class ShareHelper
{

  public static ShareHelper instance=null;
  public static  String      appName;
  public static  Context     appContext;


  public void shareFile(String path)
  {

    // Null or empty paths return at once, and a path whose file does not exist also launches
    // nothing.
    if(TextUtils.isEmpty(path))
    {return;}

    File file = new File(path);

    Intent shareIntent = new Intent(Intent.ACTION_SEND);

    // The chooser is started through a cast of appContext to Activity, which throws
    // ClassCastException when the stored context is not an Activity.
    if (file.exists())
    {
      shareIntent.setType("*/*");
      // The authority string must match a FileProvider configured for the app, or getUriForFile
      // cannot map the file.
      Uri uri = FileProvider.getUriForFile(appContext,
          "com.news.world.ml.provider", file);
      shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
      shareIntent.putExtra(Intent.EXTRA_SUBJECT,
        appContext.getResources().getString(R.string.app_name));
      shareIntent.putExtra(Intent.EXTRA_TEXT,
        appContext.getResources().getString(R.string.app_name) +
        " File Share: " + file.getName()
      );

      ((Activity) appContext).startActivityForResult(Intent.createChooser(shareIntent, appContext.getString(R.string.app_name)), 100);
    }

  }

  public static ShareHelper getInstance(Context context)
  {
    if(instance==null)
    {
      instance=new ShareHelper();
    }
    // The context is overwritten even when the instance already exists, so the helper always acts
    // through the most recently passed context.
    appContext=context;
    appName=appContext.getString(R.string.app_name);
    return instance;
  }


  public void openSearchPage()
  {
    Intent i = new Intent(Intent.ACTION_VIEW);
    i.setData(Uri.parse("https://play.google.com/store/search?q="));
    appContext.startActivity(i);
  }

  public void shareText(String shareText)
  {
    // For example, "Hello" becomes "Hello", a newline, the app name, the tagline, a blank line,
    // "Download app" and the link.
    StringBuilder sb=new StringBuilder(shareText);
    shareText=sb.append("\n").append(appName).append("\nNews | Live TV | Radio |"+"\n\nDownload app\n").
      append("http://link.example/app").toString();
    Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.putExtra(Intent.EXTRA_TEXT,shareText);
    sendIntent.putExtra(Intent.EXTRA_SUBJECT,appContext.getResources().getString(R.string.app_name));
    sendIntent.putExtra(Intent.EXTRA_EMAIL,  new String[]{"contact@mail.example"});

    sendIntent.setType("text/plain");
    Intent shareIntent = Intent.createChooser(sendIntent, "Share via");
    appContext.startActivity(shareIntent);
    return;
  }


  public void shareToPackage(String shareText,String packageName)
  {

    StringBuilder sb=new StringBuilder(shareText);
    shareText=sb.append(" *").append(appName).append("*\n" + "\nDownload app @ \n").
      append("http://link.example/app").toString();
    try
    {
      // throws when the target app is not installed
      appContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
      Intent sendIntent = new Intent();
      sendIntent.setAction(Intent.ACTION_SEND);
      sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
      sendIntent.setType("text/plain");
      sendIntent.setPackage(packageName);
      // resolveActivity returns null when no activity in that package handles the send, so nothing
      // starts rather than throwing ActivityNotFoundException.
      if (sendIntent.resolveActivity(appContext.getPackageManager()) != null)
      {
        appContext.startActivity(sendIntent);
      }
    }
    catch(PackageManager.NameNotFoundException e)
    {


      // msg stays null unless the package name contains one of the two checked substrings, and
      // showMessage is called in both cases.
      String msg=null;
      if(packageName.contains("whatsapp") || packageName.contains("facebook"))
      {
        msg = appContext.getString(R.string.err_whats_app_missing);
      }
      DialogUtils.showMessage(appContext, msg);

      e.printStackTrace();
    }

  }

  public void sendEmail(String emailSub,String subject,String body)
  {

    Intent intent = new Intent(Intent.ACTION_SENDTO,
      Uri.fromParts("mailto", "contact@mail.example", null));
    // Placeholder subject and body are set first and replaced below only by non-empty caller
    // values, while emailSub serves only as the chooser title.
    intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
    intent.putExtra(Intent.EXTRA_TEXT, "Body");
    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});

    if(!TextUtils.isEmpty(subject))
    {
      intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    }
    if(!TextUtils.isEmpty(body))
    {
      intent.putExtra(Intent.EXTRA_TEXT, body);
    }

    appContext.startActivity(Intent.createChooser(intent, emailSub));
  }

  public void rateApp()
  {
    // The market scheme targets the store app, and if no activity handles it, the caught
    // ActivityNotFoundException falls back to the store's web page.
    try{  appContext.startActivity(new Intent(Intent.ACTION_VIEW,
      Uri.parse("market://details?id=com.news.world.ml")));
    }catch (ActivityNotFoundException anfe){  appContext.startActivity(new Intent(Intent.ACTION_VIEW,
      Uri.parse("http://play.google.com/store/apps/details?id=com.news.world.ml")));
    } }


  public void shareApp()
  {

      String shareText;
      StringBuilder sb=new StringBuilder();
      // Same message as shareText but with no leading caller text.
      shareText=sb.
        append(appName).append("\nNews | Live TV | Radio |\n\nDownload app\n").
        append("http://link.example/app").toString();
      Intent sendIntent = new Intent();
      sendIntent.setAction(Intent.ACTION_SEND);
      sendIntent.setType("text/plain");
      sendIntent.putExtra(Intent.EXTRA_TEXT,shareText);
      sendIntent.putExtra(Intent.EXTRA_SUBJECT,appContext.getResources().getString(R.string.app_name));
      sendIntent.putExtra(Intent.EXTRA_EMAIL,  new String[]{"contact@mail.example"});
      Intent shareIntent = Intent.createChooser(sendIntent, "Share via");
      appContext.startActivity(shareIntent);
      return;
  }

  public void openDeveloperPage()
  {
    Log.i("fb", "like");
    Log.i("fb", "like");
    Intent  i = new Intent(Intent.ACTION_VIEW);
    i.setData(Uri.parse("https://developer.example"));
    appContext.startActivity(i);
  }
}

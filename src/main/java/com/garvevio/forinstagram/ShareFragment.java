package com.garvevio.forinstagram;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bradavex.helper.InterstitialHelper;

import identifikatori.UlazniPodaci;

import java.util.ArrayList;

import staticmembers.AppSharedPrefsKeys;
import staticmembers.Constants;
import staticmembers.GeoCountry;

public class ShareFragment extends Fragment
{	
	String TAG="SHARE_FRAGMENT_LOG_TAG";
	  View fragView;
	  ImageView otherShareOptionIcons1,otherShareOptionIcons2,otherShareOptionIcons3,otherShareOptionIcons4,otherShareOptionIcons5,shareOption2_iv,shareOption3_iv;
	  RelativeLayout option1,option2,option3,option4,option5,instagramWrapper,shareOption2Wrapper,shareOption3Wrapper,shareTextWrapper,mainRLShareScreen,shareHeaderRL,back_arrow_wrapper,
	  home_icon_wrapper,threedots;
	  LinearLayout allShareOptionsWrapper;
	  ImageView imageForPriview;

	
	  String pathPriview;
	  
	  
	
	public static ShareFragment newInstance(String path_priview) {
		ShareFragment fragmentShare = new  ShareFragment();
		 Bundle args = new Bundle();
		 // Passing the path in the arguments Bundle, not through a field, keeps it when the
		 // fragment is recreated by the system.
		 args.putString("path_priview_key",path_priview);
		 fragmentShare.setArguments(args);
		return fragmentShare;
	}

	//interface for callback to Main Activity
	public interface  CallBackShareFragmetInterface
	{
		void CallBackShareFragment_GoBackToFrameFragment();
		void CallBackShareFragment_GoBackToMainMenu();
		void PlayButtonClick();
	};
	//parent class object for interface
	private CallBackShareFragmetInterface callback;
	
	
	//for callback to parent 
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		
		// The parent activity must implement the callback interface. Other code also casts
		// callback to Activity and MainActivity.
		if (activity instanceof CallBackShareFragmetInterface) {
			
			callback = (CallBackShareFragmetInterface) activity;
			
			
		} else {
	            // Attaching to an activity that does not implement the interface fails here, right
	            // away, not on the first click.
	            throw new ClassCastException(activity.toString() + " must implement ShareFragmentInterface");
	        }
		
		
		
		
	}
	

	//----------------- used to force log to console 
	public void LogFromShareFragment(){
		
		LogToConsole("LogFromShareFragment called ");
		
		          
		
				
	}
	//----------------end here -- log to console
	
	
	//---------------code for log 
	public void  LogToConsole(String stringForLog)
	{
		
	
	}
	//-------------end code for log
	
	
	//used to get parametar from Main Activity on create of share fragment
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		  // getArguments() is only set when the fragment is created through newInstance.
		  pathPriview=getArguments().getString("path_priview_key");
		  
		  // A missing path becomes an empty string, so pathPriview is never null after onCreate.
		  if(pathPriview==null)
		  {
			  
			  //in this case there is an error
			  pathPriview="";
		  } 
		
		  
		
	}
	//---------------end get parametar------------
	
	
	@Override
	public void onViewCreated(View view,@Nullable Bundle savedInstanceState) 
    {
		super.onViewCreated(view, savedInstanceState);
		
	
		
		
		
	
		
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,Bundle savedInstanceState) 
	{
		 
		 // The layout is inflated with attachToRoot false because the fragment manager adds the
		 // returned view to the parent itself.
		 View fragmentView = inflater.inflate(R.layout.share_fragment,parent, false);
		
		 mainRLShareScreen=(RelativeLayout) fragmentView.findViewById(R.id.main_rl_share_screen);
		
		 shareHeaderRL=(RelativeLayout) fragmentView.findViewById(R.id.share_header_rl);
		 	 
		 allShareOptionsWrapper=(LinearLayout) fragmentView.findViewById(R.id.share_options_warpper);
		 

		 otherShareOptionIcons1=(ImageView) fragmentView.findViewById(R.id.other_share_app_iv1);
		 otherShareOptionIcons2=(ImageView) fragmentView.findViewById(R.id.other_share_app_iv2);
		 otherShareOptionIcons3=(ImageView) fragmentView.findViewById(R.id.other_share_app_iv3);
		 otherShareOptionIcons4=(ImageView) fragmentView.findViewById(R.id.other_share_app_iv4);
		 otherShareOptionIcons5=(ImageView) fragmentView.findViewById(R.id.other_share_app_iv5);
		 
		 instagramWrapper=(RelativeLayout) fragmentView.findViewById(R.id.instagram_wrapper);
		 shareOption2Wrapper=(RelativeLayout) fragmentView.findViewById(R.id.share_option2_wrapper);
		 shareOption3Wrapper=(RelativeLayout) fragmentView.findViewById(R.id.share_option3_wrapper);
		 
		 shareOption2_iv=(ImageView) fragmentView.findViewById(R.id.share_option2_iv);
		 shareOption3_iv=(ImageView) fragmentView.findViewById(R.id.share_option3_iv);
		 
		 
		  shareTextWrapper=(RelativeLayout) fragmentView.findViewById(R.id.shareTextWrapper);
		 
		 option1=(RelativeLayout) fragmentView.findViewById(R.id.option1);
		 option2=(RelativeLayout) fragmentView.findViewById(R.id.option2);
		 option3=(RelativeLayout) fragmentView.findViewById(R.id.option3);
		 option4=(RelativeLayout) fragmentView.findViewById(R.id.option4);
		 option5=(RelativeLayout) fragmentView.findViewById(R.id.option5);
		 
		
	     threedots=(RelativeLayout) fragmentView.findViewById(R.id.three_dots);
	     
	   
	  
	     //for key events
	     fragmentView.setFocusableInTouchMode(true);
		 // The root view must be focusable and hold focus, or the key listener below never
		 // receives the back key.
		 fragmentView.requestFocus();
		 
		 // IMPORTANT--set key listener for this fragment
		 final View fragmentViewFinal=fragmentView;
		 
		 fragmentView.setOnKeyListener(new View.OnKeyListener() {
			
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) 
		   {//------------
				 
				 LogToConsole("Onkey");
				 
				 //if the instagram dialog is visible, any key hides it
				 boolean flag_handled=true;
				 
				 // This casts callback to MainActivity, so any attached activity other than
				 // MainActivity throws here even though onAttach accepted it.
				 if(   ((MainActivity) callback).instagramShareDialogRl.getVisibility()==View.VISIBLE) 
				 {
					 //isntagram share dialog is visible--hide it
					 ((MainActivity) callback).HideInstagramDialog();
					 
				 }
				 
				 else if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) 
				 {
					
		        	//for back button click-- call the same function as back button onClick function on callback
		        	
					callback.CallBackShareFragment_GoBackToFrameFragment();
			    	
				}
				else
				{
			        //other keys
					 flag_handled=fragmentViewFinal.onKeyDown(keyCode,event);
					//----------------
					
				}
				 
		    	
				return flag_handled;
				
			  //-------------------------		
			}
		});
		
		 
		 //disable sound "beep" on click -- done manually for each view
			  
	    
		 	back_arrow_wrapper=(RelativeLayout) fragmentView.findViewById(R.id.back_arrow_wrapper);
			home_icon_wrapper=(RelativeLayout) fragmentView.findViewById(R.id.home_icon_wrapper);
			
			//disable sound for click
			DisableSystemSoundForClick(back_arrow_wrapper);
			
			back_arrow_wrapper.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					//play button click sound
					callback.PlayButtonClick();
				
					//call this function to underly activity 
					callback.CallBackShareFragment_GoBackToFrameFragment();
				}
			});
					
			
			//disable system sound for click
			DisableSystemSoundForClick(home_icon_wrapper);
			
			home_icon_wrapper.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
				
					//play button click sound
					callback.PlayButtonClick();
					
					
					callback.CallBackShareFragment_GoBackToMainMenu();
	             
				}
			});
		
		 //-----------
		 
		 
		 
		 imageForPriview=(ImageView) fragmentView.findViewById(R.id.priview_image);
		 
		 
	  
		return fragmentView;
	}
	
	
	  //disable sound for on click
	  void DisableSystemSoundForClick(View v)
	  {
		  
		  // The built-in click sound is turned off so only the sound from callback.PlayButtonClick
		  // is heard.
		  v.setSoundEffectsEnabled(false);
		  
	  }
	  
  //------------
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		
		
		
		
		 SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(((Activity) callback).getApplicationContext());
		
		 // The flag flips on every creation, so the interstitial shows only every second time this
		 // screen is created. With the flag stored as false, this creation sets it to true and
		 // shows nothing, and the next creation resets it and shows the ad.
		 if(sp.getBoolean( AppSharedPrefsKeys.KEY_SHARE_FRAGMENT_SHOULD_DISPLAY_INTERSTITIAL_ON_CREATE,false))
			{
				//reset the flag
				sp.edit().putBoolean(AppSharedPrefsKeys.KEY_SHARE_FRAGMENT_SHOULD_DISPLAY_INTERSTITIAL_ON_CREATE,false).apply();
				
				//display interstitial after share screen is created
				((MainActivity) callback).CallInterstitial(InterstitialHelper.INTERSTITIAL_ON_SHARE);
				
			}
			else
			{
			// make this true -- so when return again to share screen, add interstitial will be displayed
				sp.edit().putBoolean(AppSharedPrefsKeys.KEY_SHARE_FRAGMENT_SHOULD_DISPLAY_INTERSTITIAL_ON_CREATE,true).apply();
			
			}
		
		
		//---------------------
		BitmapFactory.Options opt = new BitmapFactory.Options(); // create new BitmapFactory 
	     opt.inJustDecodeBounds = false;  //set to false, so that get actual decoded bitmap
	    
	     // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha. For example, a 1000x1000
	     // preview takes about 2 MB instead of 4 MB.
	     opt.inPreferredConfig = Bitmap.Config.RGB_565;    // helps to minimize memory consumption
		 // Dithering smooths the banding that comes from reducing colours to 16 bits.
		 opt.inDither = true;
		 
		 // decodeFile returns null when the file cannot be decoded. setImageBitmap then shows no
		 // image.
		 Bitmap priviewBitmap = BitmapFactory.decodeFile(pathPriview, opt); // decode image and get bitmap
		 
		        
		 // imageForPriview is set in onCreateView, which always runs before onActivityCreated.
		 imageForPriview.setImageBitmap(priviewBitmap);
		 
		 
		
	
		
	}
	
	
	
	private boolean isAppInstaled(String packageName)
	{
		boolean appInstaled=false;
		
		try
		{
			//get package manager
			PackageManager pm=((Activity)  callback).getPackageManager();
			
			
            // getApplicationInfo throws NameNotFoundException for a package that is not installed.
            // That is the only signal used here.
            pm.getApplicationInfo(packageName,0);
             
            //app exist
            appInstaled=true;
		}
		catch (PackageManager.NameNotFoundException e){
			
			// app don't exist
	    }
		catch (Exception e)
		{
			
		}		
		
		
		return appInstaled;
		
	}
	
//--------------------
	
	boolean instagramInstaled=false;
	boolean facebookInstaled=false;
	boolean twitterInstaled=false;
	boolean wechatInstaled=false;
	boolean sinaweiboInstaled=false;
	boolean vkInstaled=false;
	boolean odnoKlassnikiInstaled=false;
	
	boolean wechatUsedInMainShareOptions=false;
	boolean sinaweiboUsedInMainShareOptions=false;
	boolean vkUsedInMainShareOptions=false;
	boolean odnoKlassnikiUsedInMainShareOptions=false;

	String countryforShareOptions=GeoCountry.COUNTRY_FOR_SHARE_SCREEN_DEFAULT;
	
	private void ResetVariables()
	{

		 instagramInstaled=isAppInstaled("com.instagram.android");
		  facebookInstaled=isAppInstaled("com.facebook.katana");
		  twitterInstaled=isAppInstaled("com.twitter.android");
		 
		 wechatInstaled=isAppInstaled("com.tencent.mm");
		 sinaweiboInstaled=isAppInstaled("com.sina.weibo");
		 
		 vkInstaled=isAppInstaled("com.vkontakte.android");
		 odnoKlassnikiInstaled=isAppInstaled("ru.ok.android");
		 
		 
		
		 wechatUsedInMainShareOptions=false;
		 sinaweiboUsedInMainShareOptions=false;
		 vkUsedInMainShareOptions=false;
		 odnoKlassnikiUsedInMainShareOptions=false;
		 
		 countryforShareOptions=GeoCountry.COUNTRY_FOR_SHARE_SCREEN_DEFAULT;
		
	}
	
//---------
	private void SetMainShareOptions()
	{
		// The flags and the country are reset first. Without this, a WeChat/VK flag left over from
		// a previous resume would keep that app out of the other options.
		ResetVariables();
		
		//update country for share options
		countryforShareOptions=((MainActivity) callback).VratiKonstantuZaZemlju();
		
		
			//------set instagram if it is installed
		if(instagramInstaled)
			{
				instagramWrapper.setVisibility(View.VISIBLE);
			}
			else
			{
				instagramWrapper.setVisibility(View.GONE);
			
			}
			//---------set others from the list if they are installed
			
			if(countryforShareOptions.equals(GeoCountry.COUNTRY_FOR_SHARE_SCREEN_CHINA))
			{
				
				//-----here set second and third share options
				
				//first check for facebook, and if not installed, check wechat
				if(facebookInstaled)
				{
					//mark facebook as main option
					MainActivity.secondSharingOptionMain=Constants.SHARE_OPTION_FACEBOOK;
					
					//------change background for facebook option
					 shareOption2Wrapper.setBackgroundResource(R.drawable.fb_button_selector);
					 //------change icon for facebook -- share options 
					 shareOption2_iv.setImageResource(R.drawable.share_icon_facebook);
					 
				}
				else
				{
					//mark wechat as main option, so it is not shown in the "other" options
					if(wechatInstaled)
					{
						wechatUsedInMainShareOptions=true;
						MainActivity.secondSharingOptionMain=Constants.SHARE_OPTION_WECHAT;
						
						//------change background for wechat option
						 shareOption2Wrapper.setBackgroundResource(R.drawable.we_chat_selector);
						 //------change icon for wechat -- share options 
						 shareOption2_iv.setImageResource(R.drawable.share_icon_wechat);
					}
					else
						shareOption2Wrapper.setVisibility(View.GONE);
				
				}
				
				//------end for second share option
				//--------------------for third share options -- for china - check twitter, if not installed check sina weibo
				if(twitterInstaled)
				{
					//mark twitter as main option
					MainActivity.thirdSharingOptionMain=Constants.SHARE_OPTION_TWEETER;
					//------change background for twitter option
					 shareOption3Wrapper.setBackgroundResource(R.drawable.tweeter_button_selector);
					 //------change icon for twitter -- share options 
					 shareOption3_iv.setImageResource(R.drawable.share_icon_twitter);
					
				
				}
				else
				{
					if(sinaweiboInstaled)
					{
						sinaweiboUsedInMainShareOptions=true;
						MainActivity.thirdSharingOptionMain=Constants.SHARE_OPTION_SINAWEIBO;
						
						//------change background for sina weibo option
						 shareOption3Wrapper.setBackgroundResource(R.drawable.sina_weibo_button_selector);
						 //------change icon for sina weibo -- share options 
						 shareOption3_iv.setImageResource(R.drawable.share_icon_weibo);
					}
					else
						shareOption3Wrapper.setVisibility(View.GONE);
				
				}
				
				//----------------------end for set third share option
			
				
			}
			else if(countryforShareOptions.equals(GeoCountry.COUNTRY_FOR_SHARE_SCREEN_RUSSIA))
			{
				//----------for russia: facebook or vkontakte as second option, twitter or odnoklassniki as third


				
				//first check facebook, and if not installed, check vkontakte
				if(facebookInstaled)
				{
					//mark facebook as main option
					MainActivity.secondSharingOptionMain=Constants.SHARE_OPTION_FACEBOOK;
					
					//------change background for facebook option
					 shareOption2Wrapper.setBackgroundResource(R.drawable.fb_button_selector);
					 //------change icon for facebook -- share options 
					 shareOption2_iv.setImageResource(R.drawable.share_icon_facebook);
					 
				}
				else
				{
					//mark vkontakte as main option, so it is not shown in the "other" options
					if(vkInstaled)
					{
						vkUsedInMainShareOptions=true;
						MainActivity.secondSharingOptionMain=Constants.SHARE_OPTION_VKONTAKTE;
						
						//------change background for vkontakte option
						 shareOption2Wrapper.setBackgroundResource(R.drawable.vk_selector);
						 //------change icon for vkontakte -- share options 
						 shareOption2_iv.setImageResource(R.drawable.share_icon_vk);
					}
					else
						shareOption2Wrapper.setVisibility(View.GONE);
				
				}
				
				//------end for second share option
				//--------------------for third share options -- for russia - check twitr, if not installed chech odnoklasniki
				if(twitterInstaled)
				{
					//mark twitter as main option
					MainActivity.thirdSharingOptionMain=Constants.SHARE_OPTION_TWEETER;
					//------change background for twitter option
					 shareOption3Wrapper.setBackgroundResource(R.drawable.tweeter_button_selector);
					 //------change icon for twitter -- share options 
					 shareOption3_iv.setImageResource(R.drawable.share_icon_twitter);
					
				
				}
				else
				{
					if(odnoKlassnikiInstaled)
					{
						odnoKlassnikiUsedInMainShareOptions=true;
						MainActivity.thirdSharingOptionMain=Constants.SHARE_OPTION_ODNOKLASNIKI;
						
						//------change background for odnoklassniki option
						 shareOption3Wrapper.setBackgroundResource(R.drawable.odnoklassniki_selector);
						 //------change icon for odnoklassniki -- share options 
						 shareOption3_iv.setImageResource(R.drawable.share_icon_ok);
					}
					else
						shareOption3Wrapper.setVisibility(View.GONE);
				
				}
				
				//------end for third share option
				
			}
			
			else
			{
				//for all other countries -- facebook as second option, twitter as third
				
				if(facebookInstaled)
				{
					
					
					//mark facebook as main option
					MainActivity.secondSharingOptionMain=Constants.SHARE_OPTION_FACEBOOK;
					
					 shareOption2Wrapper.setBackgroundResource(R.drawable.fb_button_selector);
					 shareOption2_iv.setImageResource(R.drawable.share_icon_facebook);
					 
					 // In this branch each wrapper is set to VISIBLE or GONE explicitly on every
					 // resume.
					 shareOption2Wrapper.setVisibility(View.VISIBLE);
					
				}
				else
				{
					
					 shareOption2Wrapper.setVisibility(View.GONE);
				
				}
				
				//------end for second share option
				//--------------------for third share options -- for all others
				if(twitterInstaled)
				{
					//mark twitter as main option
					MainActivity.thirdSharingOptionMain=Constants.SHARE_OPTION_TWEETER;
					
					 shareOption3Wrapper.setBackgroundResource(R.drawable.tweeter_button_selector);
					 shareOption3_iv.setImageResource(R.drawable.share_icon_twitter);
					 
					 shareOption3Wrapper.setVisibility(View.VISIBLE);
				
				}
				else
				{
					
					 shareOption3Wrapper.setVisibility(View.GONE);
				
				}
				
				//----------------------end for set third share option
			
				
			}
			
		
	}
	
	private void SetOtherShareOptionsIcons()
	{
		
		
		
		// This counts the options actually shown, from 0 to 5. It chooses the next slot and
		// decides between the three dots and the info message.
		int numberOfCorrectlysetedApps=0;
		

		//make list from installed apps
		   ArrayList<String> listOfinstaledApps=new ArrayList<String>();
		   
		   for(int i=0;i<UlazniPodaci.listOfOptionalpackagesForDefaultshare.length;i++)
		   {
			   
			 // WeChat is left out of the default list for China because the China block below adds
			 // it at the front, and only when it is not already a main option. Without this skip
			 // it could appear twice.
			 if(countryforShareOptions.equals(GeoCountry.COUNTRY_FOR_SHARE_SCREEN_CHINA) && UlazniPodaci.listOfOptionalpackagesForDefaultshare[i].equals("com.tencent.mm"))
			 {
				//for china, WeChat is handled separately below
				 continue;
				
			 }
				   
			
		   
			 if(isAppInstaled(UlazniPodaci.listOfOptionalpackagesForDefaultshare[i]))
			  	listOfinstaledApps.add(UlazniPodaci.listOfOptionalpackagesForDefaultshare[i]);
		   }
		   
		   
		   
		   //for china -- add additional other share apps here -- qq,tencent weibo,renren, and (weChat and sinaweibo if they are not in main options) 
		   if(countryforShareOptions.equals(GeoCountry.COUNTRY_FOR_SHARE_SCREEN_CHINA)) 
		   {
			   
			   if(isAppInstaled("com.renren.xiaonei.android"))
			   		listOfinstaledApps.add(0,"com.renren.xiaonei.android");
			   if(isAppInstaled("com.tencent.WBlog"))
				    	listOfinstaledApps.add(0,"com.tencent.WBlog");
			   if(isAppInstaled("com.tencent.mobileqq"))
				    	listOfinstaledApps.add(0,"com.tencent.mobileqq");
			  
			   
			   if(wechatInstaled && !wechatUsedInMainShareOptions)
			   		listOfinstaledApps.add(0,"com.tencent.mm");
			   if(sinaweiboInstaled && !sinaweiboUsedInMainShareOptions)
				    listOfinstaledApps.add(0,"com.sina.weibo");
			   
			   //------end china options
			   
			   
			 
		   }
		   else if(countryforShareOptions.equals(GeoCountry.COUNTRY_FOR_SHARE_SCREEN_RUSSIA))
		   {
			   //for russia -- add additional options here-- if vkontakte and odnoKlassnikiInstaled not in used as main share options
			   if(vkInstaled && !vkUsedInMainShareOptions)
				    listOfinstaledApps.add(0,"com.vkontakte.android");
		   
			   if(odnoKlassnikiInstaled && !odnoKlassnikiUsedInMainShareOptions)
				    listOfinstaledApps.add(0,"ru.ok.android");
			   
		   
		   }
		   
		   
		   shareTextWrapper.setVisibility(View.INVISIBLE);
		   
			 // Everything is hidden first because this runs on every resume, and a shorter list
			 // than last time must not leave old slots visible.
			 option1.setVisibility(View.GONE);
		
		 option2.setVisibility(View.GONE);
		 option3.setVisibility(View.GONE);
		 option4.setVisibility(View.GONE);
		 option5.setVisibility(View.GONE);
		
		 threedots.setVisibility(View.GONE);
		   
		  
		   
		   //if no other share apps installed -- message with info is shown
		   if(listOfinstaledApps.size()==0)
		   {
			   // With no other share apps installed, the info text replaces the icon row and the
			   // three dots stay hidden.
			   shareTextWrapper.setVisibility(View.VISIBLE);
			   
			   
		   }
		   else
		   {
			   //if other apps are installed -- show at most 5 of them
			  
			   for(int i=0;i<listOfinstaledApps.size() && numberOfCorrectlysetedApps!=5;i++)
			   {
			
				   
				   boolean errorSettingImage=false;
				 
				   //if error not occures 
				   try{
				  
				   //get app icon
				  Drawable drawable= ((Activity)   callback).getApplicationContext().getPackageManager().getApplicationIcon(listOfinstaledApps.get(i));
				  
				  
				  
				  // The same counter picks the icon slot here and the option slot below, so icon N
				  // and option N always refer to the same package.
				  switch (numberOfCorrectlysetedApps) {
					case 0:
						otherShareOptionIcons1.setImageDrawable(drawable);
						
						break;
					case 1:
						otherShareOptionIcons2.setImageDrawable(drawable);
						break;
					case 2:
						otherShareOptionIcons3.setImageDrawable(drawable);
						break;
					case 3:
						otherShareOptionIcons4.setImageDrawable(drawable);
						break;
					case 4:
						otherShareOptionIcons5.setImageDrawable(drawable);
						break;

				} 
				   
				   
				   } catch (Exception ex) {
					   
					   // Any failure to load an icon skips the package. The counter is not
					   // increased, so the slot is filled by the next package.
					   errorSettingImage=true;
				   	
				   }
				  
				   
				   if(!errorSettingImage)
				   {
					// if there is no error in setting image, increase number of correctly  selected apps
					 
					   //show the option and remember its package
					   switch (numberOfCorrectlysetedApps) {
					case 0:
						option1.setVisibility(View.VISIBLE);
						
						MainActivity.secondRowSharingOption1=listOfinstaledApps.get(i);
						
						
						break;
					case 1:
						option2.setVisibility(View.VISIBLE);
						
						MainActivity.secondRowSharingOption2=listOfinstaledApps.get(i);
						break;
					case 2:
						option3.setVisibility(View.VISIBLE);
						
						MainActivity.secondRowSharingOption3=listOfinstaledApps.get(i);
						break;
					case 3:
						option4.setVisibility(View.VISIBLE);
						
						MainActivity.secondRowSharingOption4=listOfinstaledApps.get(i);
						break;
					case 4:
						option5.setVisibility(View.VISIBLE);
						
						MainActivity.secondRowSharingOption5=listOfinstaledApps.get(i);
						break;

					
					
					
					
				}
				   
				   
				   //increase this after setting option 
				   numberOfCorrectlysetedApps++;
				   }
				   
				  
				   
		     }// end for 
			   
			 //set options to be hidden and ''three dots"
			   if(numberOfCorrectlysetedApps>0)
			   {
				   
				   //at leas one was correctly shown
				   //if more then 0 apps were installed, set three dots
				   threedots.setVisibility(View.VISIBLE);
				   
				   
			   }
			   else
			   {
				   //no icon could be set -- show the info message
				   shareTextWrapper.setVisibility(View.VISIBLE);
			   }
				   
		 } //end for else-- when there are ifnstaled other share apps
		   
	
		
	}
//---------------------end shere
	@Override
	public void onResume() 
	{
		super.onResume();
		
		//set share options
		SetMainShareOptions();
		
		
		// This must run after SetMainShareOptions, which sets the country and the
		// "UsedInMainShareOptions" flags read here.
		SetOtherShareOptionsIcons();
		
		
	
		
		
	}
	

}

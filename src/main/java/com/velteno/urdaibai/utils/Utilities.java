package com.velteno.urdaibai.utils;

public class Utilities {

	/**
	 * Function to convert milliseconds time to Timer Format
	 * Hours:Minutes:Seconds
	 * */
	public String milliSecondsToTimer(long milliseconds){
		String finalTimerString = "";
		String secondsString = "";
	 
		// Convertir total duration into time
		   int hours = (int)( milliseconds / (1000*60*60));
		   // Minutes are not zero-padded; e.g. 3725000 ms gives "1:2:05".
		   int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
		   int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
		   // Add hours if there
		   if(hours > 0){
			   finalTimerString = hours + ":";
		   }
	 
		   // Prepending 0 to seconds if it is one digit
		   if(seconds < 10){ 
			   secondsString = "0" + seconds;
		   }else{ 
			   secondsString = "" + seconds;}
	 
		   finalTimerString = finalTimerString + minutes + ":" + secondsString;
	 
		// return timer string
		return finalTimerString;
	}
	 
	/**
	* Function to get Progress percentage
	* @param currentDuration
	* @param totalDuration
	* */
	public int getProgressPercentage(long currentDuration, long totalDuration){
		Double percentage = (double) 0;
	 
		// Both values drop to whole seconds first. A total under 1000 ms divides by zero: intValue
		// gives 0 for NaN and Integer.MAX_VALUE for Infinity.
		long currentSeconds = (int) (currentDuration / 1000);
		long totalSeconds = (int) (totalDuration / 1000);
	 
		// calculating percentage
		percentage =(((double)currentSeconds)/totalSeconds)*100;
		
	 
		// return percentage
		return percentage.intValue();
	}
	 
	/**
	 * Function to change progress to timer
	 * @param progress -
	 * @param totalDuration
	 * returns current duration in milliseconds
	 * */
	public int progressToTimer(int progress, int totalDuration) {
		int currentDuration = 0;
		// The total drops to whole seconds, so the result is a multiple of 1000; e.g. 50 and
		// 125500 give 62000.
		totalDuration = totalDuration / 1000;
		currentDuration = (int) ((((double)progress) / 100) * totalDuration);
		 
		// return current duration in milliseconds
		return currentDuration * 1000;
	}
}

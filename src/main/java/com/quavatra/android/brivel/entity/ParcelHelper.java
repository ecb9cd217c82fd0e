/*
 * Writes and reads nullable DateTime and Boolean values at a fixed width, a long and a byte
 * respectively, so callers can mirror each write with a read in the same order.
 */
package com.quavatra.android.brivel.entity;

import android.os.Parcel;

import org.joda.time.DateTime;

public class ParcelHelper {
	 
	 public static void writeDateTime(Parcel parcel, DateTime datetime) {
		   if (datetime != null) {
			   parcel.writeLong(datetime.getMillis());
		   } else {
			   // Null is stored as 0 millis, so a DateTime exactly at the epoch also reads back as
			   // null.
			   parcel.writeLong(0);
		   }
	   }
	   
	   public static DateTime readDateTime(Parcel parcel) {
		   long millis = parcel.readLong();
		   if (millis == 0) {
			   return null;
		   }
		   return new DateTime(millis);
	   }
	   
	   public static void writeBoolean(Parcel parcel, Boolean bool) {
		   if (bool != null) {
			   parcel.writeByte((byte)(bool ? 1: 0));
		   } else {
			   // Null is written as 0, so it reads back as false.
			   parcel.writeByte((byte)0);
		   }
	   }
	   
	   public static boolean readBoolean(Parcel parcel) {
		   byte bool = parcel.readByte();
		   return bool == 1? true : false;
	   }
}

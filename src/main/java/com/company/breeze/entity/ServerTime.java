/*
 * Carries the server clock as separate String fields, from year down to seconds, plus
 * timezoneOffset and time; each field name equals its JSON key, so none needs SerializedName.
 */
package com.company.breeze.entity;

public class ServerTime extends BaseEntity{

    /*
	"date": 	"30",
	"hours": 	"17",
	"minutes": 	"42",
	"month":	"10",
	"seconds":	"55",
	"timezoneOffset":	"-480",
	"year":	"2017",
	"time":	"1509456175941",
	"day":	"4"
    */

    public String date;

    public String hours;

    public String minutes;

    public String month;

    public String seconds;

    public String timezoneOffset;

    public String year;

    public String time;

    public String day;

}

package com.dalmenix.pondteam.db;

/** The library's local database; the region codes it held are read by Util from res/raw/areas.json. */
public class DBManager {
}

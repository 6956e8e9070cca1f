/*
 * Keeps the app's local SQLite data: one signed-in user row, one saved card, one region value,
 * plus search history, basket lines, favourites and recently viewed products. Every public method
 * opens the database with getWritableDatabase, runs its statements and closes it again, so callers
 * need no setup and no connection is shared between calls. The single-row tables stay single
 * because each insert deletes all rows first. The list tables delete any row with the same key
 * before inserting, so a re-added item gets a new id and moves to the top of the id-descending
 * reads.
 */
package com.lanvatec.modayakamoz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "Moda Lanvatec";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which drops
     * and recreates every table, so all stored rows are lost.
     */
    private static final int DATABASE_VERSION = 5;
    private static final String TABLE_USER = "user";
    private static final String TABLE_ARAMA= "arama";
    private static final String TABLE_SEPET= "sepet";
    private static final String TABLE_FAVORI= "favori";
    private static final String TABLE_BAKILAN= "bakilan";
    private static final String TABLE_BOLGE= "bolge";
    private static final String TABLE_CARD= "card";
    /**
     * Passing null as the cursor factory uses the platform default; the database file is opened
     * only when a method first asks for it.
     */
    public DBHelper(Context context){
        super(context,DATABASE_NAME, null ,DATABASE_VERSION);
    }

    /**
     * Runs when the database file is first made, and again from onUpgrade; IF NOT EXISTS keeps a
     * repeated call from failing. In each table id is an INTEGER PRIMARY KEY, so SQLite assigns a
     * new row id on insert, and the getters sort on it to put the newest rows first.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_USER+"("
                        + "id INTEGER PRIMARY KEY,"
                        + "kullanici_id           TEXT,"
                        + "kullanici_mail         TEXT,"
                        + "kullanici_gsm          TEXT,"
                        + "kullanici_password     TEXT,"
                        + "kullanici_ad           TEXT,"
                        + "kullanici_soyad        TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_ARAMA+"("
                + "id INTEGER PRIMARY KEY,"
                + "aramaKey           TEXT)");
        // Basket rows are matched by the pair kod plus beden, so one product can be held once per
        // size.
        db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_SEPET+"("
                + "id INTEGER PRIMARY KEY,"
                + "satisTutar           DOUBLE,"
                + "resim                TEXT,"
                + "beden                TEXT,"
                + "kod                  INTEGER,"
                + "durum                INTEGER,"
                + "adet                 INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_FAVORI+"("
                + "id INTEGER PRIMARY KEY,"
                + "aciklama                TEXT,"
                + "resim                TEXT,"
                + "kod                  INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_BAKILAN+"("
                + "id INTEGER PRIMARY KEY,"
                + "satisTutar           DOUBLE,"
                + "aciklama                TEXT,"
                + "resim                TEXT,"
                + "kod                  INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_BOLGE+"("
                + "id INTEGER PRIMARY KEY,"
                + "ulke                  TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_CARD+"("
                + "id INTEGER PRIMARY KEY,"
                + "cardName           TEXT,"
                + "cardNumber         TEXT,"
                + "cardExp            TEXT,"
                + "cardCvv            TEXT)");
    }

    /**
     * Ignores both version numbers: every upgrade drops all seven tables and rebuilds them through
     * onCreate, discarding stored user, card, basket and history rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ARAMA);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEPET);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORI);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BAKILAN);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BOLGE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CARD);

        onCreate (db);
    }


    public void deleteUser() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_USER);
        db.close();
    }
    public void deleteCard() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_CARD);
        db.close();
    }
    /**
     * Removes only the basket row for this product and size. kod is written as a quoted literal;
     * the column's INTEGER affinity turns '42' back into 42 for the comparison, so it still
     * matches rows stored as integers.
     */
    public void deleteSepeteItem(int kod,String beden) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_SEPET + " WHERE kod = '" + kod + "' AND beden = ?", new Object[]{beden});
        db.close();
    }
    /**
     * Removes one product from the viewed list, while deleteBakilan clears the whole table.
     */
    public void deleteBaktiklarim(int kod) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_BAKILAN + " WHERE kod = '" + kod + "'");
        db.close();
    }
    public void deleteFavoriItem(int kod) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_FAVORI + " WHERE kod = '" + kod + "'");
        db.close();
    }
    public void deleteBakilan() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_BAKILAN);
        db.close();
    }
    public void deleteFavori() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_FAVORI);
        db.close();
    }
    public void deleteSepet() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_SEPET);
        db.close();
    }
    /**
     * Deletes every stored row whose text equals key, so all repeats of a search go at once.
     */
    public void deleteArama(String key) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_ARAMA + " WHERE aramaKey = ?", new Object[]{key});
        db.close();
    }
    /**
     * Clearing the table first keeps at most one user row, which getUser reads back.
     */
    public void insertUser(String kullanici_id,String kullanici_mail,String kullanici_gsm,String kullanici_password,String kullanici_ad,String kullanici_soyad) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_USER);
        ContentValues values = new ContentValues();
        values.put("kullanici_id", kullanici_id);
        values.put("kullanici_mail", kullanici_mail);
        values.put("kullanici_gsm", kullanici_gsm);
        values.put("kullanici_password", kullanici_password);
        values.put("kullanici_ad", kullanici_ad);
        values.put("kullanici_soyad", kullanici_soyad);
        db.insert(TABLE_USER, null, values);
        db.close();
    }
    /**
     * Same replace-all pattern as insertUser: the card table holds at most the last card stored.
     */
    public void insertCard(String cardName,String cardNumber,String cardExp,String cardCvv) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_CARD);
        ContentValues values = new ContentValues();
        values.put("cardName", cardName);
        values.put("cardNumber", cardNumber);
        values.put("cardExp", cardExp);
        values.put("cardCvv", cardCvv);
        db.insert(TABLE_CARD, null, values);
        db.close();
    }
    /**
     * Returns a CardObject of four empty strings when no card is stored, so callers get a non-null
     * object either way; otherwise the first row's values map in the order of colums.
     */
    public CardObject getCard() {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] colums = {"cardName","cardNumber","cardExp","cardCvv"};
        Cursor cursor = db.query(TABLE_CARD,colums, null, null, null, null, null, null);
        CardObject card = new CardObject("","","","");
        if (cursor.moveToNext()){
            card = new CardObject(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3));
        }
        cursor.close();
        db.close();
        return card;
    }
    /**
     * Stores a single region value, replacing any earlier one.
     */
    public void insertBolge(String ulke) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_BOLGE);
        ContentValues values = new ContentValues();
        values.put("ulke", ulke);
        db.insert(TABLE_BOLGE, null, values);
        db.close();
    }
    /**
     * Returns "" when nothing has been stored yet.
     */
    public String getBolge() {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] colums = {"ulke"};
        Cursor cursor = db.query(TABLE_BOLGE,colums, null, null, null, null, null, null);
        String bolge = "";
        if (cursor.moveToNext()){
            bolge = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return bolge;
    }
    /**
     * Unlike the other inserts this keeps earlier rows, so the same key can be stored many times;
     * getArama folds the repeats.
     */
    public void insertArama(String key) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("aramaKey", key);
        db.insert(TABLE_ARAMA, null, values);
        db.close();
    }
    /**
     * Builds a UserObject from the six stored columns in colums order and passes "" as the seventh
     * argument; with no row stored every field is an empty string.
     */
    public UserObject getUser() {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] colums = {"kullanici_id","kullanici_mail","kullanici_gsm","kullanici_password","kullanici_ad","kullanici_soyad"};
        Cursor cursor = db.query(TABLE_USER,colums, null, null, null, null, null, null);
        UserObject user = new UserObject("", "", "", "", "","","");
        if (cursor.moveToNext()){
            user = new UserObject(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),cursor.getString(5),"");
        }
        cursor.close();
        db.close();
        return user;
    }
    /**
     * Returns at most ten distinct search keys. GROUP BY aramaKey collapses repeats into one row,
     * the result is sorted by id descending, and the loop stops after the tenth row: with twelve
     * distinct keys stored, only the first ten in that order come back. An empty table gives an
     * empty list.
     */
    public List<String> getArama() {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] colums = {"id","aramaKey"};
        Cursor cursor = db.query(TABLE_ARAMA,colums, null, null, TABLE_ARAMA + ".aramaKey", null, TABLE_ARAMA + ".id DESC");

        List<String> result = new ArrayList<String>();
        int i = 0;
        while (cursor.moveToNext()){
            result.add(cursor.getString(1));
            i++;
            if(i==10) break;
        }
        cursor.close();
        db.close();
        return result;
    }
    /**
     * Maps every basket row, newest id first, into a SepetObject built from columns 1 to 6 in the
     * order satisTutar, resim, beden, kod, durum, adet.
     */
    public List<SepetObject> getSepet() {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] colums = {"id","satisTutar","resim","beden","kod","durum","adet"};
        Cursor cursor = db.query(TABLE_SEPET,colums, null, null, null, null, TABLE_SEPET + ".id DESC");

        List<SepetObject> result = new ArrayList<SepetObject>();
        SepetObject sepetObject;
        while (cursor.moveToNext()){
                sepetObject = new SepetObject(cursor.getDouble(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6));
                result.add(sepetObject);
        }
        cursor.close();
        db.close();
        return result;
    }
    /**
     * Deleting the row with the same kod and beden before inserting makes this an overwrite.
     * Adding the same product and size again replaces its adet and price rather than adding to
     * them, and the row takes a new id, so it sorts first in getSepet.
     */
    public void insertSepet(double satisTutar,String resim,String beden,int kod,int durum,int adet){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM "+TABLE_SEPET+" WHERE kod = '"+kod+"' AND beden = ?", new Object[]{beden});
        ContentValues values = new ContentValues();
        values.put("satisTutar",satisTutar);
        values.put("resim",resim);
        values.put("beden",beden);
        values.put("kod",kod);
        values.put("durum",durum);
        values.put("adet",adet);
        db.insert(TABLE_SEPET,null,values);
        db.close();
    }
    /**
     * Replaces any favourite with the same kod, so a product is listed once and moves to the top
     * of getFavori.
     */
    public void insertFavori(String aciklama,String resim,int kod){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM "+TABLE_FAVORI+" WHERE kod = '"+kod+"'");
        ContentValues values = new ContentValues();
        values.put("aciklama",aciklama);
        values.put("resim",resim);
        values.put("kod",kod);
        db.insert(TABLE_FAVORI,null,values);
        db.close();
    }
    /**
     * Same replace-by-kod pattern for viewed products; path is stored in the resim column.
     */
    public void insertBakilan(double satisTutar,String aciklama,String path,int kod){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM "+TABLE_BAKILAN+" WHERE kod = '"+kod+"'");
        ContentValues values = new ContentValues();
        values.put("satisTutar",satisTutar);
        values.put("aciklama",aciklama);
        values.put("resim",path);
        values.put("kod",kod);
        db.insert(TABLE_BAKILAN,null,values);
        db.close();
    }
    /**
     * Reads every favourite, newest id first, into FavoriObject values of aciklama, resim and kod.
     */
    public List<FavoriObject> getFavori() {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] colums = {"id","aciklama","resim","kod"};
        Cursor cursor = db.query(TABLE_FAVORI,colums, null, null, null, null, TABLE_FAVORI + ".id DESC");

        List<FavoriObject> result = new ArrayList<FavoriObject>();
        while (cursor.moveToNext()){
            result.add(new FavoriObject(cursor.getString(1), cursor.getString(2), cursor.getInt(3)));
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Returns the newest viewed products, up to adet rows. The check runs after each add, so adet
     * 3 gives three rows. An adet of 0 or less never equals i, so the whole table is returned.
     */
    public List<FavoriObject> getBakilan(int adet) {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] colums = {"id","aciklama","resim","kod"};
        Cursor cursor = db.query(TABLE_BAKILAN,colums, null, null, null, null, TABLE_BAKILAN + ".id DESC");
        List<FavoriObject> result = new ArrayList<FavoriObject>();
        int i = 0;
        while (cursor.moveToNext()){
            result.add(new FavoriObject(cursor.getString(1), cursor.getString(2), cursor.getInt(3)));
            i++;
            if(i==adet) break;
        }
        cursor.close();
        db.close();
        return result;
    }
    /**
     * Scans favourites in Java and returns the first one whose kod matches, closing cursor and
     * database before the early return. It returns null when the product is not a favourite, so
     * callers must check for null.
     */
    public FavoriObject getFavoriItem( int kod) {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] colums = {"id","aciklama","resim","kod"};
        Cursor cursor = db.query(TABLE_FAVORI,colums, null, null, null, null, TABLE_FAVORI + ".id DESC");

        while (cursor.moveToNext()){
            if(cursor.getInt(3) == kod){
                FavoriObject favoriObject = new FavoriObject(cursor.getString(1), cursor.getString(2), cursor.getInt(3));
                cursor.close();
                db.close();
                return  favoriObject;
            }
        }
        cursor.close();
        db.close();
        return  null;
    }
}

/*
 * Fixed list of main-table entries, each pairing a drawable resource id with a string resource id;
 * HOT has no drawable and passes 0 instead.
 */
package com.company.breeze.entity;

import com.company.breeze.R;

public enum MainTableEntity {
    /**
     * Declaration order is the order values() returns, so HOT comes first.
     */
    HOT(0, R.string.main_table_title_hot),//一个默认项
    FFZX(R.drawable.main_table_ffzx, R.string.main_table_title_ffzx),
    YASF(R.drawable.main_table_yasf, R.string.main_table_title_yasf),
    LZSP(R.drawable.main_table_lzsp, R.string.main_table_title_lzsp),
    FFRY(R.drawable.main_table_ffry, R.string.main_table_title_ffry),
    ZXZZ(R.drawable.main_table_zxzz, R.string.main_table_title_zxzz),
    YGXD(R.drawable.main_table_ygxd, R.string.main_table_title_ygxd),
    JZFP(R.drawable.main_table_jzfp, R.string.main_table_title_jzfp),
    XMBD(R.drawable.main_table_xmbd, R.string.main_table_title_xmbd),
    ZJZK(R.drawable.main_table_zjzk, R.string.main_table_title_zjzk),
    HYYF(R.drawable.main_table_hyyf, R.string.main_table_title_hyyf),
    XJDW(R.drawable.main_table_xjdw, R.string.main_table_title_xjdw),
    PXHD(R.drawable.main_table_pxhd, R.string.main_table_title_pxhd);
    /**
     * Public and non-final, so a setter or direct write changes the value for that constant
     * everywhere in the process, as each enum constant is a single shared object.
     */
    public int imgRid;
    public int strRid;

    MainTableEntity(int imgRid, int strRid) {
        this.imgRid = imgRid;
        this.strRid = strRid;
    }

    public int getStrRid() {
        return strRid;
    }

    public void setStrRid(int strRid) {
        this.strRid = strRid;
    }

    public int getImgRid() {
        return imgRid;
    }

    public void setImgRid(int imgRid) {
        this.imgRid = imgRid;
    }
}

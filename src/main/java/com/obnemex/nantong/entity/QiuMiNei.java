/*
 * Holds nine independent String values, each with a setter that stores it unchanged and a getter
 * that returns it. No field depends on another and nothing validates input, so a null or empty
 * string passed to a setter is kept as is. Each field is null until its setter runs, which lets
 * callers tell an unset value from an empty one. A caller that reads a getter before the matching
 * setter has run must therefore handle null.
 */
package com.obnemex.nantong.entity;

public class QiuMiNei {

    private String zhongyi;
    private String zhongchao;
    private String ouguan;
    private String dejia;
    private String yijia;
    private String xijia;
    private String yingchao;
    private String fajia;
    private String zhongjia;

    public void setZhongyi(String zhongyi) {
        this.zhongyi = zhongyi;
    }

    public String getZhongyi() {
        return zhongyi;
    }

    public void setZhongchao(String zhongchao) {
        this.zhongchao = zhongchao;
    }

    public String getZhongchao() {
        return zhongchao;
    }

    public void setOuguan(String ouguan) {
        this.ouguan = ouguan;
    }

    public String getOuguan() {
        return ouguan;
    }

    public void setDejia(String dejia) {
        this.dejia = dejia;
    }

    public String getDejia() {
        return dejia;
    }

    public void setYijia(String yijia) {
        this.yijia = yijia;
    }

    public String getYijia() {
        return yijia;
    }

    public void setXijia(String xijia) {
        this.xijia = xijia;
    }

    public String getXijia() {
        return xijia;
    }

    public void setYingchao(String yingchao) {
        this.yingchao = yingchao;
    }

    public String getYingchao() {
        return yingchao;
    }

    public void setFajia(String fajia) {
        this.fajia = fajia;
    }

    public String getFajia() {
        return fajia;
    }

    public void setZhongjia(String zhongjia) {
        this.zhongjia = zhongjia;
    }

    public String getZhongjia() {
        return zhongjia;
    }
}

/*
 * Gson model of a user account, with the admin flag read from "admin" into isAdmin.
 */
package com.valvilor.delitao.gson;

import com.google.gson.annotations.SerializedName;

public class User {

    public int id;
    public String username;

    @SerializedName("admin")
    public Boolean isAdmin;
    public String avatar;
    public String activated;
    public String password;
    public String token;
    public String mpnumber;
}

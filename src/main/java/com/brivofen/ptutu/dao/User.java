/*
 * A plain user record with a nullable boxed ID and a primitive sid. Gson fills sid from the JSON
 * key "id". The four-argument constructor takes username before age, unlike the field order.
 */
package com.brivofen.ptutu.dao;

import com.google.gson.annotations.SerializedName;

public class User {
  public Long ID;
  @SerializedName(value = "id")
  public long sid;
  public int age;
  public String username;

  public User(Long ID, long sid, String username, int age) {
    this.ID = ID;
    this.sid = sid;
    this.username = username;
    this.age = age;
  }

  public User() {
  }

  public int getAge() {
    return this.age;
  }

  public Long getID() {
    return this.ID;
  }

  public long getSid() {
    return this.sid;
  }

  public String getUsername() {
    return this.username;
  }

  public void setAge(int age) {
    this.age = age;
  }

  public void setID(Long ID) {
    this.ID = ID;
  }

  public void setSid(long sid) {
    this.sid = sid;
  }

  public void setUsername(String username) {
    this.username = username;
  }
}

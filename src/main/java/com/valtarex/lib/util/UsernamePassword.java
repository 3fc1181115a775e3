/*
 * Mutable holder for a username and password, both null until set. setUsernamePassword replaces
 * both together, the single setters replace one each, and no value is checked.
 */
package com.valtarex.lib.util;

public class UsernamePassword
{
  private String username = null;
  private String password = null;

  public UsernamePassword()
  {
  }

  public void setUsernamePassword(String username, String password)
  {
    this.username = username;
    this.password = password;
  }

  public void setUsername(String username) {
    this.username = username;
  }
  public void setPassword(String password) {
    this.password = password;
  }
  public String getUsername() {
    return this.username;
  }
  public String getPassword() {
    return this.password;
  }
}

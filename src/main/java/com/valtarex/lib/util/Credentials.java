/*
 * Holds a username/password pair in a UsernamePassword object plus a table of other named
 * attributes. setAttribute and getAttribute route the names "username" and "password" to the pair
 * and every other name to the table. clone copies both parts, and clearCredentials blanks the pair
 * and empties the table.
 */
package com.valtarex.lib.util;

import java.util.Enumeration;
import java.util.Hashtable;

public class Credentials
{
  private Hashtable attributes = null;
  private UsernamePassword credentials = null;

  public Credentials()
  {
    this.attributes = new Hashtable();
    this.credentials = new UsernamePassword();
  }

  public Credentials(String userName, String password)
  {
    this.attributes = new Hashtable();
    this.credentials = new UsernamePassword();
    this.credentials.setUsernamePassword(userName, password);
  }

  public Object clone()
  {
    Credentials result = new Credentials(new String(getUsername()), new String(getPassword()));
    Object key = null;

    Enumeration keys = this.attributes.keys();

    while (keys.hasMoreElements()) {
      key = keys.nextElement();
      Object value = this.attributes.get(key);
      // String values get a new String instance, while other values are shared by reference
      // between the original and the clone.
      if ((value != null) && ((value instanceof String)))
        result.setAttribute((String)key, new String((String)value)); else
        result.setAttribute((String)key, value);
    }

    return result;
  }

  /**
   * A null name or value throws NullPointerException through equals, toString or Hashtable.put,
   * and username or password values are stored as their toString text.
   */
  public void setAttribute(String name, Object value)
  {
    if (name.equals("username"))
    {
      this.credentials.setUsername(value.toString()); return; 
    }
    if (name.equals("password")) { this.credentials.setPassword(value.toString());

      return; }
    this.attributes.put(name, value);
  }

  public Object getAttribute(String name)
  {
    if (name.equals("username")) return getUsername();
    if (name.equals("password")) return getPassword();

    return this.attributes.get(name);
  }

  public String getAttributeAsString(String name)
  {
    Object value = getAttribute(name);
    if (value == null) return null;
    return value.toString();
  }

  public String getAttributeAsString(String name, String defaultValue)
  {
    String result = getAttributeAsString(name);
    // The default is used only when the value is absent or null, not when it is an empty string.
    if (result == null) result = defaultValue;
    return result;
  }

  public void setCredentials(UsernamePassword _credentials) {
    // The object is stored as given, so the caller and this instance share one pair, and a null
    // argument makes getUsername and getPassword throw.
    this.credentials = _credentials;
  }
  public UsernamePassword getUsernamePassword() {
    return this.credentials;
  }
  public String getUsername() {
    return this.credentials.getUsername();
  }
  public String getPassword() {
    return this.credentials.getPassword();
  }
  public void setUsernamePassword(String username, String password) {
    this.credentials.setUsernamePassword(username, password);
  }
  public void clearCredentials() {
    // The pair is blanked in place rather than replaced, so an object passed to setCredentials is
    // cleared as well.
    this.credentials.setUsernamePassword("", "");
    this.attributes.clear();
  }

  // reverses the XOR obfuscation of string constants
  private static String decode(String s)
  {
    char chars[] = s.toCharArray();
    for(int i = 0; i < chars.length; i++)
    {
      switch(i % 5)
      {
      case 0:
        chars[i]^=6;
        break;

      case 1:
        chars[i]^=0x50;
        break;

      case 2:
        chars[i]^=0x5f;
        break;

      case 3:
        chars[i]^=0x52;
        break;

      default:
        chars[i]^=0xb;
        break;
      }
    }

    return new String(chars);
  }
}

package com.valtarex.lib.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class CredentialsTest
{
    @Test
    void userNameAndPasswordAttributesGoToTheUsernamePassword()
    {
        Credentials credentials = new Credentials();
        credentials.setAttribute("username", "jane");
        credentials.setAttribute("password", "secret");
        credentials.setAttribute("domain", "example");

        assertEquals("jane", credentials.getUsernamePassword().getUsername());
        assertEquals("secret", credentials.getAttributeAsString("password"));
        assertEquals("example", credentials.getAttribute("domain"));
        assertEquals("none", credentials.getAttributeAsString("realm", "none"));
    }

    @Test
    void cloneCopiesAndClearEmpties()
    {
        Credentials credentials = new Credentials("jane", "secret");
        credentials.setAttribute("domain", "example");

        Credentials copy = (Credentials) credentials.clone();
        credentials.clearCredentials();

        assertEquals("jane", copy.getUsername());
        assertEquals("example", copy.getAttribute("domain"));
        assertEquals("", credentials.getPassword());
        assertNull(credentials.getAttribute("domain"));
    }
}

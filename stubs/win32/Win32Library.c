/*
 * Stand-in for the Windows DLL behind com.valtarex.lib.win32.Win32Library.
 * It implements the three JNI functions that Win32Library declares and answers
 * from this machine: the work area is the X display's screen, the default
 * browser is $BROWSER, and a special folder is a folder under $HOME.
 * Built by Maven into target/libWin32Library.so.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <X11/Xlib.h>

/* "left,top,right,bottom" of the default screen, or null without a display */
JNIEXPORT jstring JNICALL Java_com_valtarex_lib_win32_Win32Library_GetDesktopWorkArea(JNIEnv *env, jobject self)
{
    char area[64];
    Display *display = XOpenDisplay(NULL);
    if (display == NULL)
        return NULL;
    int screen = DefaultScreen(display);
    snprintf(area, sizeof(area), "0,0,%d,%d", DisplayWidth(display, screen), DisplayHeight(display, screen));
    XCloseDisplay(display);
    return (*env)->NewStringUTF(env, area);
}

JNIEXPORT jstring JNICALL Java_com_valtarex_lib_win32_Win32Library_GetDefaultBrowser(JNIEnv *env, jobject self)
{
    const char *browser = getenv("BROWSER");
    return (*env)->NewStringUTF(env, browser != NULL ? browser : "");
}

/* CSIDL numbers: 0 desktop, 5 documents, 16 desktop directory, 26 application data */
JNIEXPORT jstring JNICALL Java_com_valtarex_lib_win32_Win32Library_GetSpecialFolderPath(JNIEnv *env, jobject self, jint folder)
{
    char path[4096];
    const char *home = getenv("HOME");
    const char *sub = "";
    if (home == NULL)
        home = "";
    switch (folder)
    {
    case 0:
    case 16:
        sub = "/Desktop";
        break;
    case 5:
        sub = "/Documents";
        break;
    case 26:
        sub = "/.local/share";
        break;
    }
    snprintf(path, sizeof(path), "%s%s", home, sub);
    return (*env)->NewStringUTF(env, path);
}

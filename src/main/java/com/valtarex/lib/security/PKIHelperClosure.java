package com.valtarex.lib.security;

class PKIHelperClosure
{

}

// Stand-in for the Umeng social SDK (not served): what a share reports back to its listener.
package com.umeng.socialize.bean;

/**
 * The share that postShare was handed. The app reads nothing from it.
 */
public class SocializeEntity {
}

/*
 * One-method callback interface that a host implements to react to a more-apps click.
 */
package com.desmond.squarecamera;

public interface InterfaceSquareCameraLibrary {

    public void MoreAppsClicked();

}

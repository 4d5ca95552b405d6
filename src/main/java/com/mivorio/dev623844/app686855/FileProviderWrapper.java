/*
 * A subclass of FileProvider that adds nothing of its own.
 */
package com.mivorio.dev623844.app686855;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}

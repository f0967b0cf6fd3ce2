/*
 * Adds no behavior to FileProvider and serves as a distinct provider class.
 */
package com.example.flutter_panel_v3;

import androidx.core.content.FileProvider;

public final class UpdateFileProvider extends FileProvider {}

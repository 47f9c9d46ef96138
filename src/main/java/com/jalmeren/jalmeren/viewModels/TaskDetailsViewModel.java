/*
 * A ViewModel subclass that adds no fields or methods of its own.
 */
package com.jalmeren.jalmeren.viewModels;

import androidx.lifecycle.ViewModel;

public class TaskDetailsViewModel  extends ViewModel {
}

package com.braberel.manager.core.di

import dagger.Module

/** The application's module: every binding of the graph comes from @Inject constructors, so it provides none. */
@Module
class ApplicationModule

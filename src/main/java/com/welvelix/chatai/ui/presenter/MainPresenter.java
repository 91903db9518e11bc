package com.welvelix.chatai.ui.presenter;

import mvp.BasePresenter;

/** Presenter of the AI main page; the page's tabs do their own work. */
public class MainPresenter extends BasePresenter<Object> {
}

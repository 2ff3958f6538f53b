/*
 * Declares the profile screen's view-model contract: login state, the writer's name, avatar and
 * article count, plus the editing actions.
 */
package com.solledex.wallahamal.ui_new.profile.view_model;

import com.solledex.wallahamal.ui_new.common.base.view_model.IBaseViewModel;

public interface IProfileViewModel extends IBaseViewModel{
    boolean isUserConnected();
    String getUsername();
    String getAvatarUrl();

    void editUsername();
    void editAvatar();
    void saveAvatar(String avatar);
    String getWriterArticleCount();



}

/*
 * Click handler for one comment row's like icon. At click time it reads the user id cached on
 * CommentActivity, using an empty string if there is none, and passes it with this row's comment
 * id to like().
 */
package com.company.breeze.activity;

import android.view.View;

import com.company.breeze.entity.CommentLike;

class LikeClickListener implements View.OnClickListener
{
    final CommentActivity  activity;

    final CommentLike commentLike;

    LikeClickListener(final CommentActivity activity, final CommentLike commentLike)
    {
        this.activity = activity;
        this.commentLike = commentLike;
    }

    @Override public void onClick(final View view)
    {

        String userId = "";
        if (activity.user != null)
            userId = activity.user.userId;
        activity.like(userId,commentLike.commentId);
    }
}

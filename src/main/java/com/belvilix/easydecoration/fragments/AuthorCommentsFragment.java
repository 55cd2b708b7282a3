/*
 * Lists one author's comments by giving the base comments screen a request generator built for
 * that author.
 */
package com.belvilix.easydecoration.fragments;

import com.belvilix.easydecoration.datas.Author;
import com.belvilix.easydecoration.tasks.network.LoadRemoteCommentsTask;

public class AuthorCommentsFragment extends BaseCommentsFragment
{
    public AuthorCommentsFragment(Author author) {this.author = author;}

    private Author author;

    @Override
    protected LoadRemoteCommentsTask.RequestGenerator onGetRequestGenerator()
    {
        return new LoadRemoteCommentsTask.AuthorRequestGenerator(author);
    }
}
